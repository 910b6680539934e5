/*
 * Fills one cell of the nearby-feed grid from a FeedItem and keeps its like state in step through
 * FeedItem events. onCreate binds the views and registers the holder; load then copies the photo,
 * avatar, name, gender and age badge, distance, badges and like count into the views. Tapping like
 * sends a toggle request, flips iLike on success and publishes the item, which arrives back in
 * onItemUpdate and redraws the like display when item.update accepts it. Tapping the avatar opens
 * the author's profile.
 */
package gartanix.club.geton.layout.feed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.common.eventbus.Subscribe;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.FeedItem;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundImageView;
import gartanix.club.geton.view.SquareView;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class FeedNearByViewHolder implements ViewHolder<FeedItem>
{
	@Bind(R.id.niv_item_feed_nearby)
	SquareView photo;
	@Bind(R.id.head_userinfo_userLogo)
	RoundImageView userIcon;
	@Bind(R.id.head_userinfo_nickName)
	TextView userName;
	@Bind(R.id.age_bg)
	View ageBg;
	@Bind(R.id.gender)
	ImageView gender;
	@Bind(R.id.age)
	TextView age;
	@Bind(R.id.tv_item_feed_nearby_distance)
	TextView tvArea;
	@Bind(R.id.like_tx)
	TextView like;
	@Bind(R.id.tv_head_userinfo_time)
	TextView tvTime;
	@Bind(R.id.iv_head_userinfo_carlogo)
	ImageView carlogo; //车认证
	@Bind(R.id.certify)
	ImageView certify; //个人认证
	@Bind(R.id.video)
	ImageView video;

	/**
	 * item and pos hold the feed last passed to load; onLike, userInfo and updateLike all read
	 * item, so they depend on load having run.
	 */
	FeedItem item;
	int pos;
	private Context mContext;
	private RequestQueue mRequestQueue;
	/**
	 * mIsDetail picks the id a like request sends: newsFeedId when true, feedId otherwise.
	 */
	boolean mIsDetail;

	public FeedNearByViewHolder( RequestQueue queue, Context context, boolean isDetail )
	{
		mRequestQueue = queue;
		mContext = context;
		mIsDetail = isDetail;
	}

	@Override
	public void onCreate( View parent, ViewAdapter<FeedItem> root )
	{
		GuiceHelper.bind( this, parent );
		// Registration is what lets onItemUpdate receive published FeedItem objects, including the
		// one this holder publishes after a like.
		FeedItem.register( this );
	}

	@Override
	public void load( int position, FeedItem feed )
	{
		item = feed;
		pos = position;
		// hasChanged marks an item that has already been through verify, so a recycled cell
		// loading the same item again skips verify.
		if ( !feed.hasChanged )
		{
			item.verify();
			item.hasChanged = true;
		}
		// The video badge shows only when feedVideo is non-null and non-empty.
		video.setVisibility( ( feed.feedVideo != null && !feed.feedVideo.equals( "" ) ) ? View.VISIBLE : View.GONE );
		UIL.displayImage( feed.feedPhoto, 2, photo, mRequestQueue, R.color.gray );
		UIL.displayImage( feed.userLogo, 4, userIcon, mRequestQueue, R.drawable.default_icon_user );
		// The car logo shows only when carIdentStatus is exactly "1"; a null status hides it,
		// because the literal is on the left of equals.
		if ( "1".equals( item.carIdentStatus ) )
		{
			carlogo.setVisibility( View.VISIBLE );
			UIL.displayImage( feed.identCarLogo, carlogo, mRequestQueue, R.drawable.default_icon_car_logo );
		}
		else
		{
			carlogo.setVisibility( View.GONE );
		}

		userName.setText( feed.nickName );
		// gender 0 selects the pink female badge; any other value gets the blue male style.
		if ( item.gender == 0 )
		{
			ageBg.setBackgroundResource( R.drawable.global_bg_female_pink );
			gender.setImageResource( R.mipmap.global_gender_female );
		}
		else
		{
			ageBg.setBackgroundResource( R.drawable.global_bg_male_blue );
			gender.setImageResource( R.mipmap.global_gender_male );
		}
		age.setText( Util.getAge( item.birthday ) );

		certify.setVisibility( !feed.photoIdentStatus.equals( "1" ) ? View.GONE : View.VISIBLE );
		tvArea.setText( feed.distance + " km" );

		// An empty iLike is written back to the item as "0", so the stored value matches what
		// updateLike shows.
		if ( feed.iLike.equals( "" ) )
		{
			feed.iLike = "0";
		}
		updateLike();
	}

	@OnClick(R.id.tv_item_feed_nearby_like)
	void onLike()
	{
		// The requested state is the opposite of the current one: iLike "1" sends "0", anything
		// else sends "1". A WaitingDlg is attached as a listener on the request.
		FeedReq.feedLike( mIsDetail ? item.newsFeedId : item.feedId, item.iLike.equals( "1" ) ? "0" : "1" ).run( mRequestQueue, new Response.Listener<AppRequest.RespResult>()
		{

			@Override
			public void onResponse( AppRequest.RespResult response )
			{
				// iLike flips only after a response arrives, then publish hands the item to
				// subscribers such as onItemUpdate to redraw.
				item.iLike = item.iLike.equals( "1" ) ? "0" : "1";
				item.publish();
			}
		} ).addListener( new WaitingDlg( mContext, "", "", true ) );
	}

	@Subscribe
	public void onItemUpdate( FeedItem feed )
	{
		// item.update decides whether the incoming feed applies to this cell; only then does the
		// holder adopt the published object and redraw its like state.
		if ( item.update( feed ) )
		{
			item = feed;
			updateLike();
		}
	}

	public void updateLike()
	{
		// Shown count is likes plus one when iLike is "1": likes 4 with iLike "1" shows " 5"
		// selected, likes 0 with iLike "0" shows empty text and not selected.
		int l = item.iLike.equals( "1" ) ? 1 : 0;
		like.setSelected( l == 1 );
		l = l + item.likes;
		like.setText( l == 0 ? "" : " " + l );
	}

	@OnClick( R.id.head_userinfo_userLogo )
	void userInfo()
	{
		// The author's userId goes to UserInfoActivity under the key "userId".
		mContext.startActivity( new Intent( mContext, UserInfoActivity.class ).putExtra( "userId", item.userId ) );
	}
}
