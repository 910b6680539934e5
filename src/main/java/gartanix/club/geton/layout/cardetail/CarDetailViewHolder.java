/*
 * Fills the car-detail header view from one car-detail response and handles the clicks on it.
 * createView inflates the layout and calls onCreate, which binds the fields and registers the
 * holder for update events. load then stores the item and shows its images, owner, brand and ident
 * state, and hides or fills each optional section. Taps start other activities or send a like
 * request, and onItemUpdate refreshes the like and comment counters when a changed item arrives.
 * mResp is shared by every handler and stays null until the first load.
 */
package gartanix.club.geton.layout.cardetail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.common.eventbus.Subscribe;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;
import expand.widget.container.MultiRowLayout;

import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.feed.TagItemViewHolder;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.layout.mine.subedit.ImageDetailActivity;
import gartanix.club.geton.layout.search.CarTagResultActivity;
import gartanix.club.geton.module.CarReq;
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundAngleImageView;
import gartanix.club.geton.view.RoundImageView;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class CarDetailViewHolder implements ViewHolder<CarReq.CarDetailResp> {
    @Bind(R.id.car_logo) ImageView carLogo;
    @Bind(R.id.car) ImageView car;
    @Bind(R.id.car_ident) ImageView carIdent;
    @Bind(R.id.icon_ident) ImageView iconIdent;
    @Bind(R.id.car_name) TextView carName;
    @Bind(R.id.nickname) TextView nickName;
    @Bind(R.id.icon) RoundImageView icon;
    @Bind(R.id.car_key) RoundAngleImageView carKey;
    @Bind(R.id.description) TextView description;
    @Bind(R.id.car_nickname) TextView carNickName;
    @Bind(R.id.car_key_container) View keyContainer;
    @Bind(R.id.tag_container) View tagContainer;
    @Bind(R.id.nickname_container) View nicknameContainer;
    @Bind(R.id.param_container) View paramContainer;
    @Bind(R.id.desc_container) View descContainer;
    @Bind(R.id.pager) ViewPager pager;
    @Bind(R.id.indicator) LinearLayout indicator;
    @Bind(R.id.authentication) ImageView authentication;
    @Bind(R.id.brand) TextView brand;
    @Bind(R.id.car_tag) MultiRowLayout tag;
    @Bind(R.id.params) TextView params;
    @Bind(R.id.like_tx) TextView like;
    @Bind(R.id.comment_tx) TextView comment;
    @Bind(R.id.dis_container) View distance;
    @Bind(R.id.param_strip) View paramStrip;


    /**
     * mContext supplies strings, screen metrics and activity starts, and mQueue is passed to every
     * image load and network request.
     */
    Context mContext;
    RequestQueue mQueue;
    /**
     * Holds the item from the last load, and the click and update handlers read it.
     */
    CarReq.CarDetailResp mResp;

    public CarDetailViewHolder(Context context, RequestQueue queue){
        mContext = context;
        mQueue = queue;
    }

    /**
     * The layout is inflated with no parent and onCreate gets a null adapter, so the view's layout
     * parameters come only from the layout file.
     */
    public View createView(){
        View v = GuiceHelper.instance(LayoutInflater.class).inflate(R.layout.top_car_detail, null);
        onCreate(v, null);
        return v;
    }

    @Override
    public void onCreate(View parent, ViewAdapter<CarReq.CarDetailResp> adapter) {
        // Fields must be bound before registering, because an update event calls updateLike, which
        // writes to the bound views.
        GuiceHelper.bind(this, parent);
        CarReq.CarDetailResp.register(this);
    }

    /**
     * load shows iconIdent only when this equals 1, and its default of 0 hides it.
     */
    public int photoIdentStatues;

    @Override
    public void load(int position, CarReq.CarDetailResp item) {
        mResp = item;
        // isChange is kept on the item itself, so verify runs once per item even if the same item
        // is loaded again.
        if(!item.isChange){
            mResp.verify();
            mResp.isChange = true;
        }

        distance.setVisibility(View.GONE);
        UIL.displayImage(item.brandLogo, 3, carLogo, mQueue, R.drawable.default_icon_car_logo);
        UIL.displayImage(item.userLogo, 4, icon, mQueue, R.drawable.default_icon_user);
        UIL.displayImage(item.carTypeLogo, car, mQueue, R.drawable.default_icon_car);
        nickName.setText(item.nickName+mContext.getString(R.string.sb_car));
        // An identStatus of 2 both selects the authentication icon and shows carIdent, and any
        // other value leaves the icon unselected and carIdent gone.
        authentication.setSelected(item.identStatus == 2);
        brand.setText(item.brandName);
        carIdent.setVisibility(item.identStatus != 2 ? View.GONE : View.VISIBLE);
        iconIdent.setVisibility(photoIdentStatues != 1 ? View.GONE : View.VISIBLE);
        // updateLike runs last because it reads mResp, which was set just above.
        hideOrShow(item);
        updateLike();
    }

    /**
     * Each optional section is either filled from the item or set to GONE. Nothing here sets a
     * section back to VISIBLE except the pager and the param strip.
     */
    void hideOrShow(final CarReq.CarDetailResp item){
        // An empty photo list hides the pager, so initViewPager only ever runs with at least one
        // photo.
        if(item.photoList.size() == 0) pager.setVisibility(View.GONE);
        else {
            pager.setVisibility(View.VISIBLE);
            initViewPager(item.photoList);
        }

        if(item.carKeyPhoto != null) {
            UIL.displayImage(item.carKeyPhoto, carKey, mQueue, R.color.gray);
        }
        else keyContainer.setVisibility(View.GONE);

        if(item.tagList != null && item.tagList.size() > 0) initTagList(item.tagList);
        else tagContainer.setVisibility(View.GONE);

        carName.setText(item.carTypeName);

        if(item.carName.length() > 0) carNickName.setText(item.carName);
        else nicknameContainer.setVisibility(View.GONE);

        // The container is hidden only when all four fields are empty. For example, color "red"
        // with the other three empty shows the section with a single color line.
        if(!(item.color.length() > 0 || item.displacement.length() > 0 || item.transmission.length() > 0 || item.buyTime.length() > 0))
            paramContainer.setVisibility(View.GONE);
        else {
            StringBuilder builder = new StringBuilder();
            // Each later entry begins with a double line break, and a field that is blank after
            // trimming adds nothing.
            builder.append(item.color.trim().length()>0 ? "颜色"+"\t\t\t\t\t\t\t\t\t\t\t\t"+item.color : "");
            builder.append(item.displacement.trim().length()>0 ? "\r\n\r\n"+"排量"+"\t\t\t\t\t\t\t\t\t\t\t\t"+item.displacement : "");
            builder.append(item.transmission.trim().length()>0?"\r\n\r\n"+"换挡"+"\t\t\t\t\t\t\t\t\t\t\t\t"+item.transmission:"");
            // The buy-time label is followed by six tabs where the others use twelve.
            builder.append(item.buyTime.trim().length()>0 ? "\r\n\r\n"+ "购车时间"+"\t\t\t\t\t\t"+item.buyTime:"");
            params.setText(builder);

            paramStrip.setVisibility(View.VISIBLE);

        }

        if(item.carDescription.length() > 0) description.setText(item.carDescription);
        else descContainer.setVisibility(View.GONE);
    }

    private ViewAdapter<TagReq.TagItem> tagAdapter;
    /**
     * Each call builds a fresh adapter, and the click handler reads the tag at the clicked
     * position from it and passes its tagName to the tag search screen.
     */
    void initTagList(List<TagReq.TagItem> list){
        tagAdapter = new ViewAdapter<>(mContext, R.layout.tag_item_view, TagItemViewHolder.class);
        tag.setAdapter(tagAdapter);
        tagAdapter.resetData(list);
        tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mContext.startActivity(new Intent(mContext, CarTagResultActivity.class)
                .putExtra("tagName", tagAdapter.getData(i).tagName));
            }
        });
    }


    /**
     * Makes the pager a square as wide as the screen and builds one image page and one indicator
     * dot per photo. With three photos it makes three ImageViews, three dots at 0.4 alpha, and
     * then sets the first dot to full alpha.
     */
    void initViewPager(List<SearchReq.CarPhotoItem> list){
        RelativeLayout.LayoutParams pageLp = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        pageLp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        pageLp.height = pageLp.width;
        pager.setLayoutParams(pageLp);

        int size = list.size();
        List<ImageView> ivs = new ArrayList<>();
        for(int i = 0; i < size; i++){
            SearchReq.CarPhotoItem item = list.get(i);
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            UIL.displayImage(item.url, 1, iv, mQueue, R.color.gray);
            ivs.add(iv);

            TextView tv = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 15-pixel left margin spaces the dots apart.
            lp.setMargins(15, 0, 0, 0);
            tv.setLayoutParams(lp);
            tv.setBackgroundResource(R.drawable.global_round_point);
            tv.setAlpha(0.4f);
            indicator.addView(tv);
        }

        // Safe here only because hideOrShow calls this with a non-empty list, so child 0 exists.
        indicator.getChildAt(0).setAlpha(1f);

        pager.setAdapter(new HeadPagerAdapter(ivs));

        pager.setOnPageChangeListener(getOnPageChangeListener());
        updateLike();
    }



    ViewPager.OnPageChangeListener getOnPageChangeListener(){
        return new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Dims every dot, then brightens the one whose index equals the selected page, so
                // page i must line up with dot i.
                int size = indicator.getChildCount();
                for(int j = 0; j < size; j++)
                    indicator.getChildAt(j).setAlpha(0.4f);

                indicator.getChildAt(i).setAlpha(1f);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
    }

    @OnClick(R.id.car_key_container)
    void keyPhoto(){
        // Passes the key photo under the "img" extra. Unlike the other handlers it has no null
        // check, so it relies on load having run.
        mContext.startActivity(new Intent(mContext, ImageDetailActivity.class).putExtra("img", mResp.carKeyPhoto));
    }

    @OnClick(R.id.icon)
    void userInfo(){
        if(mResp != null) mContext.startActivity(new Intent(mContext, UserInfoActivity.class).putExtra("userId", mResp.userId));
    }

    @OnClick(R.id.share)
    void share(){
        if(mResp != null){
            Util.shareCar(mContext, mResp);
        }
    }

    @OnClick(R.id.like)
    void onLike(){
        if(mResp != null){
            // The request type is the opposite of the current state: with iLike 1 it sends 0, and
            // with iLike 0 it sends 1.
            int type = mResp.iLike == 1?0:1;
            CarReq.carLike(mResp.carId, type)
                    .run(mQueue, new Response.Listener<AppRequest.RespResult>() {
                        @Override
                        public void onResponse(AppRequest.RespResult response) {
                            // The local state flips only after a successful response, and publish
                            // hands the changed item to any registered listeners, including this
                            // holder's onItemUpdate.
                            mResp.iLike = mResp.iLike == 1?0:1;
                            mResp.publish();
                        }
                    }).addListener(new WaitingDlg(mContext, "", "", true));
        }
    }

    /**
     * Subscribed through the registration in onCreate. The counters are redrawn only when update
     * reports a change.
     */
    @Subscribe
    public void onItemUpdate(CarReq.CarDetailResp d){
        if(mResp != null) if(mResp.update(d)) updateLike();
    }

    public void updateLike(){
        // A comment count of "0" shows blank text, and otherwise the count is shown after two
        // spaces.
        comment.setText(mResp.carCommentCount.equals("0")?"":"  "+mResp.carCommentCount);
        like.setSelected(mResp.iLike == 1);
        // The shown total adds the user's own like to the stored count. With likes 5 and iLike 1
        // it shows "  6", and with likes 0 and iLike 0 the text is blank.
        int likes = mResp.likes + mResp.iLike;
        like.setText(likes == 0 ?"" : "  "+likes);
    }
}
