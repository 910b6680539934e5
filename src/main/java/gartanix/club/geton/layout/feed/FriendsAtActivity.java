/*
 * Lets the user pick one followed account and returns its scId to the calling activity. onCreate
 * styles the search bar, sets a list adapter of FriendsAtViewHolder cells and loads page 1 of the
 * follow list; pull-down reloads it and reaching the last row appends the next page, and both keep
 * allList in step. The search button enters search mode, where each edit in the box queries the
 * server and replaces the list, and an emptied box or cancel restores allList. Tapping a row that
 * has an scId sets RESULT_OK and finishes with a fade.
 */
package gartanix.club.geton.layout.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.avos.avoscloud.AVAnalytics;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.module.QueryReq;
import gartanix.club.geton.utils.Util;

public class FriendsAtActivity extends Activity
{
	@Bind(R.id.et_search_container)
	View etSearchContainer;
	@Bind(R.id.et_search)
	EditText etSearch;
	@Bind(R.id.btn_search)
	Button btnSearch;
	@Bind(R.id.list)
	PullToRefreshListView list;
	@Bind(R.id.top)
	View top;
	@Bind(R.id.cover)
	TextView cover;
	@Bind(R.id.cancel)
	TextView etCancel;

	@Inject
	RequestQueue mQueue;

	ViewAdapter<QueryReq.QueryMyFollowItem> mAdapter;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_feed_at_friends );
		GuiceHelper.bind( this );
		// Search box and button share the white button background, and cancel stays hidden until
		// search mode starts.
		etSearch.setBackground( getResources().getDrawable( R.drawable.global_bg_btn_white ) );
		btnSearch.setBackground( getResources().getDrawable( R.drawable.global_bg_btn_white ) );
		etCancel.setVisibility( View.GONE );
		etSearch.setHint( R.string.search_my_follow );
		btnSearch.setText( R.string.search_my_follow );
		mAdapter = new ViewAdapter<QueryReq.QueryMyFollowItem>( this, R.layout.activity_atfriend_cell )
		{
			@Override
			protected ViewHolder<QueryReq.QueryMyFollowItem> obtainHolder()
			{
				// Every cell holder is created with isDetail false.
				return new FriendsAtViewHolder( mQueue, FriendsAtActivity.this, false );
			}
		};
		list.setAdapter( mAdapter );

		list.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh( PullToRefreshBase<ListView> refreshView )
			{
				refreshData();
			}
		} );
		list.setOnLastItemVisibleListener( new PullToRefreshBase.OnLastItemVisibleListener()
		{

			@Override
			public void onLastItemVisible()
			{
				loadMore();
			}
		} );
		list.setOnItemClickListener( clickItem() );
		// The list is put in its refreshing state, and refreshData is also called directly to load
		// page 1.
		list.setRefreshing();
		refreshData();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Both analytics agents get matching resume and pause calls, pairing their session timing
		// with this activity's lifecycle.
		MobclickAgent.onResume( this );
		AVAnalytics.onResume( this );
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause( this );
		AVAnalytics.onPause( this );
	}

	/**
	 * allList keeps the unfiltered follow list, so an emptied search or cancel can restore it
	 * without a new request.
	 */
	List<QueryReq.QueryMyFollowItem> allList = new ArrayList<>();

	private void refreshData()
	{
		QueryReq.queryFollow( 1 ).run( mQueue, new Response.Listener<QueryReq.QueryFollowResp>()
		{

			@Override
			public void onResponse( QueryReq.QueryFollowResp response )
			{
				// Page 1 resets both allList and the adapter from response.followList.
				allList = response.followList;
				mAdapter.resetData( response.followList );
				list.onRefreshComplete();
			}
		} ).addListener( list );
	}

	void loadMore()
	{
		//搜索结果不分页，不接关注列表的下一页
		if ( etSearchContainer.getVisibility() == View.VISIBLE ) return;
		QueryReq.queryFollow( mAdapter.getPage() ).run( mQueue, new Response.Listener<QueryReq.QueryFollowResp>()
		{

			@Override
			public void onResponse( QueryReq.QueryFollowResp response )
			{
				// New pages go into allList as well as the adapter, so a later restore includes
				// every loaded page.
				allList.addAll( response.followList );
				mAdapter.addonData( response.followList );
			}
		} );
	}

	@OnClick(R.id.btn_search)
	void clickSearch()
	{
		// Enters search mode: hides the top bar and search button, shows the input and cancel,
		// focuses the box and opens the keyboard; cover stays visible until text is typed.
		etCancel.setVisibility( View.VISIBLE );
		top.setVisibility( View.GONE );
		btnSearch.setVisibility( View.GONE );
		etSearchContainer.setVisibility( View.VISIBLE );
		etSearch.setFocusable( true );
		etSearch.requestFocus();
		Util.showInputManager( this );
		cover.setVisibility( View.VISIBLE );
	}

	/**
	 * Runs on every text change, so typing "ab" sends one search for "a" and one for "ab", and
	 * each response replaces the list when it arrives.
	 */
	@OnTextChanged(R.id.et_search)
	void tagChanged( CharSequence s, int start, int before, int count )
	{
		//搜索的值为空，返回全部列表
		if(s.length() == 0){
			// cover shows again because the box is still open but empty.
			mAdapter.resetData( allList );
			cover.setVisibility( View.VISIBLE );
		}else{
			//搜索不为空
			list.setVisibility( View.VISIBLE );
			cover.setVisibility( View.GONE );
			searchFriends(s.toString());
		}
	}
	void searchFriends(String friendName ){
		QueryReq.searchFollow( friendName ).run( mQueue, new Response.Listener<QueryReq.searchFollowResp>()
		{

			@Override
			public void onResponse( QueryReq.searchFollowResp response )
			{
				// An empty result is shown as one placeholder row carrying the no-result text as
				// its nickName; no scId is set on it here.
				if(response.friendList.size() == 0){
					QueryReq.QueryMyFollowItem f = new QueryReq.QueryMyFollowItem();
					f.nickName = getString( R.string.no_result ) ;
					response.friendList.add( f );
				}
				mAdapter.resetData( response.friendList );
			}
		} );
	}

	@OnClick(R.id.cancel)
	void cancle()
	{
		// Acts only in search mode, where it reverses clickSearch's visibility changes, hides the
		// keyboard and restores the full list.
		if ( etSearchContainer.getVisibility() == View.VISIBLE )
		{
			etSearchContainer.setVisibility( View.GONE );
			top.setVisibility( View.VISIBLE );
			cover.setVisibility( View.GONE );
			btnSearch.setVisibility( View.VISIBLE );
			etCancel.setVisibility( View.GONE );
			Util.hideInputManager( this );
			mAdapter.resetData( allList );
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		// Runs after super.finish so the exit uses the fade animations.
		overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
	}

	AdapterView.OnItemClickListener clickItem()
	{
		return new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				// One is subtracted from the clicked position, so row position 1 reads adapter
				// item 0.
				QueryReq.QueryMyFollowItem m = mAdapter.getData( position - 1 );
				// A row with a null scId does nothing; otherwise its scId goes back to the caller
				// under the key "scId".
				if(m.scId != null){
					FriendsAtActivity.this.setResult( RESULT_OK, new Intent().putExtra( "scId", m.scId ) );
					finish();
				}

			}
		};
	}
}
