/*
 * Fills one row of the recommended-user list and handles taps on it. load keeps the item in a
 * field, then sets the avatar, car logo, name, source text, gender badge with age, and certified
 * mark; the photo strip is shown only when the item has at least three photos. The click handlers
 * read the stored item, so they act on whatever load last set. The avatar opens the user's
 * profile, and each of the three photo slots opens its feed's detail screen. The queue and context
 * come from the constructor.
 */
package gartanix.club.geton.layout.nearby;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.google.common.eventbus.Subscribe;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.layout.search.PhotoItemViewHolder;
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundImageView;

public class RecommandUserViewHolder implements ViewHolder<SearchReq.RecommendUserItem> {

    @Bind(R.id.icon)
    RoundImageView icon;

    @Bind(R.id.icon_certify)
    ImageView iconCertify;

    @Bind(R.id.nickname)
    TextView nickName;

    @Bind(R.id.id)
    TextView id;

    @Bind(R.id.car_logo)
    ImageView carLogo;

    @Bind(R.id.age)
    TextView age;

    @Bind(R.id.photo_container)
    LinearLayout photoContainer;

    RequestQueue mQueue;

    Context mContext;

    /**
     * load sets this each time the row is reused, and the click handlers depend on it, so it is
     * null until load has run.
     */
    SearchReq.RecommendUserItem item;

    public RecommandUserViewHolder(RequestQueue mQueue, Context mContext){
        this.mQueue = mQueue;
        this.mContext= mContext;
    }


    @Override
    public void onCreate(View v, ViewAdapter<SearchReq.RecommendUserItem> adp) {
        GuiceHelper.bind(this, v);
    }

    @Override
    public void load(int position, SearchReq.RecommendUserItem searchData) {

        item = searchData;
        UIL.displayImage(searchData.userLogo,4,icon,mQueue,R.drawable.default_icon_user);
        UIL.displayImage(searchData.identCarLogo, carLogo, mQueue);
        nickName.setText(searchData.nickName);
        id.setText(searchData.sourceDesc);
        // With fewer than three photos, or none, the whole strip is GONE, so its feed slots cannot
        // be tapped for a photo that isn't there.
        if(null!=searchData.photoList&&searchData.photoList.size()>=3){
            photoContainer.setVisibility(View.VISIBLE);
            for(int i=0;i<searchData.photoList.size();i++){
                // Photo i goes into the container's i-th child, cast to ImageView, so each child
                // the loop reaches must be an ImageView.
                UIL.displayImage(searchData.photoList.get(i).feedPhoto,3, (ImageView)photoContainer.getChildAt(i), mQueue,R.color.gray);
            }
        }else{
            photoContainer.setVisibility(View.GONE);
        }

        if(searchData.gender==0){
            age.setBackgroundResource(R.drawable.top_gender_female);
        }else {
            age.setBackgroundResource(R.drawable.top_gender_male);
        }
        age.setText(Util.getAge(searchData.birthday));
        // INVISIBLE rather than GONE keeps the mark's space, so rows are laid out the same for
        // certified and uncertified users.
        iconCertify.setVisibility(searchData.photoIdentStatus == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.icon)
    void userInfo(){
        // Util.isFastClick guards against a double launch on top of the click debounce.
        if(!Util.isFastClick()){
            mContext.startActivity(new Intent(mContext, UserInfoActivity.class).putExtra("userId", item.userId));
        }
    }

    @OnClick(R.id.feed_first)
    void feedFirst() {
        SearchReq.SearchPhotoItem searchData = new SearchReq.SearchPhotoItem();
        // The photo's newsFeedId becomes the feedId of a SearchPhotoItem, which
        // PhotoItemViewHolder.getDetailJson turns into the JSON extra that FeedDetailActivity
        // receives.
        searchData.feedId = item.photoList.get(0).newsFeedId;
        searchData.feedPhoto = item.photoList.get(0).feedPhoto;
        mContext.startActivity(new Intent(mContext, FeedDetailActivity.class).putExtra("feedDetail", PhotoItemViewHolder.getDetailJson(searchData)));
        Log.i("RecommandUserViewHolder", "======feedId:" + searchData.newsFeedId + " ,feedPhoto:" + searchData.feedPhoto);
    }

    @OnClick(R.id.feed_second)
    void feedSecond() {
        SearchReq.SearchPhotoItem searchData = new SearchReq.SearchPhotoItem();
        searchData.feedId = item.photoList.get(1).newsFeedId;
        searchData.feedPhoto = item.photoList.get(1).feedPhoto;
        mContext.startActivity(new Intent(mContext, FeedDetailActivity.class).putExtra("feedDetail", PhotoItemViewHolder.getDetailJson(searchData)));
    }

    @OnClick(R.id.feed_third)
    void feedThird() {
        SearchReq.SearchPhotoItem searchData = new SearchReq.SearchPhotoItem();
        // Same as feedFirst but for the third photo; this is reachable only while the strip is
        // visible, which means at least three photos.
        searchData.feedId = item.photoList.get(2).newsFeedId;
        searchData.feedPhoto = item.photoList.get(2).feedPhoto;
        mContext.startActivity(new Intent(mContext, FeedDetailActivity.class).putExtra("feedDetail", PhotoItemViewHolder.getDetailJson(searchData)));
    }

    @Subscribe
    public void onItemUpdate(SearchReq.RecommendUserItem item){

    }
}
