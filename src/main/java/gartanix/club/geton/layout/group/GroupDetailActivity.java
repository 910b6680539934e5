/*
 * Shows one group's detail page: on creation it reads the group id and distance from the Intent,
 * requests the group detail, and fills the screen when the response arrives. bindDetail decides
 * what is visible from the membership flag, the show flag and the role, then builds the logo pager
 * with its dot indicator, the tag list, up to five member avatars and up to four feed photos. The
 * response is kept in mResp, and the click handlers read it together with the id, owner and role
 * fields set during binding. Each handler opens a related screen, such as join, feed, members,
 * owner profile, settings, chat or edit.
 */
package gartanix.club.geton.layout.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.avos.avoscloud.AVAnalytics;
import com.google.inject.Inject;
import com.umeng.analytics.MobclickAgent;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.container.MultiRowLayout;

import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.cardetail.HeadPagerAdapter;
import gartanix.club.geton.layout.message.ConversationActivity;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.GroupReq;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundAngleImageView;
import gartanix.club.geton.view.RoundImageView;
import gartanix.club.geton.view.TagItemHolder;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class GroupDetailActivity extends Activity{
    @Inject           RequestQueue   mQueue;
    @Inject           Account        mAccount;
    @Bind(R.id.topname)     TextView         topName;
    @Bind(R.id.operate1)    TextView         edit;

    @Bind(R.id.count)       TextView         count;
    @Bind(R.id.distance)    TextView         distance;
    @Bind(R.id.feed_not_join)         TextView         feedNotJoin;
    @Bind(R.id.feed_more)           ImageView       feedMore;
    @Bind(R.id.id)          TextView         groupId;
    @Bind(R.id.member_not_join)       TextView         memberNotJoin;
    @Bind(R.id.member_more)           ImageView       memberMore;
    @Bind(R.id.owner_icon)      RoundImageView   ownerIcon;
    @Bind(R.id.owner_name)   TextView        ownerName;
    @Bind(R.id.owner_car)     ImageView       ownerCar;
    @Bind(R.id.area)        TextView         area;
    @Bind(R.id.description) TextView         description;
    @Bind(R.id.date)        TextView         date;
    @Bind(R.id.join)        TextView         join;
    @Bind(R.id.message)        TextView         message;
    @Bind(R.id.setting)        TextView         setting;
    @Bind(R.id.setting_container) View         settingContainer;
    @Bind(R.id.vp)           ViewPager         logos;
    @Bind(R.id.indicator)    LinearLayout      indicator;
    @Bind(R.id.feed)         LinearLayout      feed;
    @Bind(R.id.members)       LinearLayout      members;
    @Bind(R.id.tag)           MultiRowLayout groupTags;


    /**
     * Replaced in onCreate by the Intent's "groupId" extra.
     */
    String       mGroupId="";
    String       mDistance="";
    String      mGroupOwnerId;
    /**
     * True when the response's relation is anything other than "0"; it controls the member-only
     * parts of the page.
     */
    boolean     relation =false;
    /**
     * A role of 1 or higher shows the edit button.
     */
    int         mGroupRoleId =0;
    /**
     * Stays null until the detail request answers, so join and message depend on the response
     * having arrived.
     */
    GroupReq.GroupDeatilResp mResp;
    private ViewAdapter<TagReq.TagItem>      tagAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that the view lookups made during binding have views to find.
        setContentView(R.layout.activity_group_detail);
        GuiceHelper.bind(this);
        mInstance = this;
        // Edit is hidden until bindDetail confirms a role of at least 1.
        edit.setVisibility(View.GONE);
        mGroupId = getIntent().getStringExtra("groupId");
        // Used only as display text; bindDetail adds " km" to it, so "3.2" shows as "3.2 km".
        mDistance = getIntent().getStringExtra("distance");

        tagAdapter = new ViewAdapter<>(this,R.layout.tag_item_view,TagItemHolder.class);
        groupTags.setAdapter(tagAdapter);

        loadData(mGroupId);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume and pause calls come in pairs, so each analytics session opens here and
        // closes in onPause.
        com.umeng.analytics.MobclickAgent.onResume(this);
        AVAnalytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AVAnalytics.onPause(this);
    }

    void loadData(String id){
        // The listener runs only on a successful response; it stores the response before binding
        // it so that the click handlers can read it later.
        GroupReq.getGroupDetail(id).run(mQueue,new Response.Listener<GroupReq.GroupDeatilResp>(){
            @Override
            public void onResponse(GroupReq.GroupDeatilResp response) {
                mResp = response;
                bindDetail(response);
            }
        }).addStateListener(new WaitingDlg(this,"","",false));
    }

    /**
     * Fills every field and view from one detail response; the order of the visibility blocks
     * matters because later blocks override earlier ones.
     */
    private void bindDetail(GroupReq.GroupDeatilResp response){
        mGroupOwnerId = response.mainGroupId;
        mGroupRoleId = response.groupRoleId;
        // Any value other than "0" counts as joined, so "1", "2" or "" all give true.
        relation = (!response.relation.equals("0"));

        topName.setText(response.groupName);
        // Shows the member count against the limit, e.g. 12 of 50 becomes "12/50".
        count.setText(response.groupppl+"/"+response.groupTotal);
        distance.setText(mDistance+" km");
        groupId.setText(response.groupNo);
        ownerName.setText(response.mainGroupNickName);
        area.setText(response.groupAddress);
        description.setText(response.groupDescription);
        date.setText(response.registerDate);
        // An owner whose car identity status is 0 gets the brand logo slightly faded, at 0.8
        // alpha.
        ownerCar.setAlpha(response.isCarIdentStatus==0?0.8f:1);
        UIL.displayImage(response.mainGroupLogo,4,ownerIcon,mQueue,R.drawable.default_icon_user);
        UIL.displayImage(response.groupBrandLogo,ownerCar,mQueue, R.color.white);

        settingContainer.setVisibility(View.VISIBLE);
        // Shows feed and members for a member, or for anyone when isShow is "1".
        if(relation||response.isShow.equals("1")) {
            feed.setVisibility(View.VISIBLE);
            feedMore.setVisibility(View.VISIBLE);
            feedNotJoin.setVisibility(View.GONE);
            memberNotJoin.setVisibility(View.GONE);
            memberMore.setVisibility(View.VISIBLE);
            members.setVisibility(View.VISIBLE);
        }
        // Runs after the block above, so for a non-member with isShow "1" the feed is hidden again
        // while the member avatars stay visible.
        if(!relation){
            feed.setVisibility(View.GONE);
            feedMore.setVisibility(View.GONE);
            feedNotJoin.setVisibility(View.VISIBLE);
            message.setVisibility(View.GONE);
            setting.setVisibility(View.GONE);
            join.setVisibility(View.VISIBLE);

        }
        if(mGroupRoleId>=1) {
            edit.setText(R.string.edit);
            edit.setVisibility(View.VISIBLE);
        }
        initLogoList(response.groupLogoList);
        if(response.tagList!=null) initGroupTag(response.tagList);
        if(response.groupUsers!=null) initGroupMembers(response.groupUsers);
        // Feed photos are drawn only when the feed is still visible at this point, which after the
        // blocks above means relation is true.
        if(response.groupFeeds!=null&&feed.getVisibility()== View.VISIBLE){
            if(response.groupFeeds.size()==0){
                feedNotJoin.setVisibility(View.VISIBLE);
                feed.setVisibility(View.GONE);
                // An empty feed list shows the no-feed text and keeps feedMore visible, so a tap
                // still opens the full feed screen.
                feedNotJoin.setText(R.string.no_group_feed);
                feedMore.setVisibility(View.VISIBLE);
            }
            else{
                initGroupFeed(response.groupFeeds);
            }
        }
    }

    /**
     * Makes the pager a square as wide as the screen and adds one indicator dot for each logo
     * photo.
     */
    void initLogoList(List<GroupReq.GroupLogoItem> photoList){
        RelativeLayout.LayoutParams pageLp = (RelativeLayout.LayoutParams)logos.getLayoutParams();
        pageLp.width = getResources().getDisplayMetrics().widthPixels;
        pageLp.height = pageLp.width;
        logos.setLayoutParams(pageLp);
        // Assumes a non-null photo list, because unlike tags, users and feeds it is not checked
        // before the call.
        int size = photoList.size();
        List<ImageView> ivs = new ArrayList<>();
        for(int i=0;i<size;i++){
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            UIL.displayImage(photoList.get(i).url,1,iv,mQueue,R.color.gray);
            ivs.add(iv);
            TextView tv =new TextView(this);
            LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(15, 0, 0, 0);
            tv.setLayoutParams(lp);
            tv.setBackgroundResource(R.drawable.global_round_point);
            // All dots start at 0.4 alpha; with 3 photos the dots read 1.0, 0.4, 0.4 after the
            // first is highlighted below.
            tv.setAlpha(0.4f);
            indicator.addView(tv);
        }
        // Guards the empty case: with no photos there are no dots to highlight.
        if(indicator.getChildCount()>0)indicator.getChildAt(0).setAlpha(1.0f);
        logos.setAdapter(new HeadPagerAdapter(ivs));
        logos.setOnPageChangeListener(getOnPageChangeListener());
    }

    ViewPager.OnPageChangeListener getOnPageChangeListener(){
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Dims every dot and then lights the selected one; with 3 pages, selecting position 2
            // gives 0.4, 0.4, 1.0, which works because the dot count equals the page count.
            @Override
            public void onPageSelected(int position) {
                int size = indicator.getChildCount();
                for(int i = 0;i<size;i++){
                    indicator.getChildAt(i).setAlpha(0.4f);
                }
                indicator.getChildAt(position).setAlpha(1.0f);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    void initGroupTag(List<TagReq.TagItem> tags){
        tagAdapter.resetData(tags);
    }

    /**
     * Adds at most five round avatars to the members row; extra users are ignored.
     */
    void initGroupMembers(List<GroupReq.GroupUserItem> users){
        int size = users.size();
        for(int i=0;i<size&&i<5;i++){
            GroupReq.GroupUserItem item = users.get(i);
            RoundImageView iv = new RoundImageView(GroupDetailActivity.this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // WRAP_CONTENT is the constant -2, so the size becomes the pixel value of 36 dp minus
            // 2, e.g. 72 px gives 70.
            lp.width+=Util.dpToPx(this,36);
            lp.height+=Util.dpToPx(this,36);
            // Only the avatars after the first get a 23 px left gap, so the row starts flush.
            if(i!=0)lp.setMargins(23,0,0,0);
            iv.setLayoutParams(lp);
            UIL.displayImage(item.userLogo, 4, iv, mQueue, R.drawable.default_icon_user);
            members.addView(iv);
        }
    }

    /**
     * Adds at most four rounded feed photos, sized like the avatars but from 40 dp and spaced 8 px
     * apart.
     */
    void initGroupFeed(List<GroupReq.FeedsItem> feedsItems){
        int size = feedsItems.size();
        for(int i=0;i<size&&i<4;i++){
            GroupReq.FeedsItem item = feedsItems.get(i);
            RoundAngleImageView iv = new RoundAngleImageView(GroupDetailActivity.this);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.width+=Util.dpToPx(this,40);
            lp.height+=Util.dpToPx(this,40);
            if(i!=0)lp.setMargins(8,0,0,0);
            iv.setLayoutParams(lp);
            UIL.displayImage(item.feedPhoto, 3, iv, mQueue, R.drawable.default_icon_photo);

            feed.addView(iv);
        }
    }

    /**
     * Returns the activity that most recently ran onCreate, or null if none has.
     */
    public static GroupDetailActivity getInstance(){
        return mInstance;
    }
    public static GroupDetailActivity  mInstance  = null;

    /**
     * Join is allowed only when the account's photo and car identity statuses each meet the
     * group's requirement; photo is checked first, so a user short on both sees only the photo
     * message.
     */
    @OnClick(R.id.join)
    void join(){
        if(mResp.isPhotoIdentStatus>mAccount.photoIdentStatus){
            Util.toastShow(this,getString(R.string.only_photo_ident_can_join));

        }
        else if(mResp.isCarIdentStatus>mAccount.carIdentStatus){
            Util.toastShow(this,getString(R.string.only_car_ident_can_join));

        }
        else startActivity(new Intent(this,JoinGroupActivity.class).putExtra("groupId",mGroupId));
    }

    @OnClick(R.id.feed_container)
    void moreFeed(){
        // feedMore is visible only for members, or when the feed is empty, so other taps do
        // nothing.
        if(feedMore.getVisibility()==View.VISIBLE)
        startActivity(new Intent(this,GroupFeedActivity.class)
                .putExtra("groupId",mGroupId)
                .putExtra("relation",relation)
                .putExtra("groupRoleId",mGroupRoleId));
    }

    @OnClick(R.id.members)
    void moreMember(){
        // Checks for the literal "1" rather than "not 0", so this test can differ from the
        // relation field.
        if(mResp!=null&&(mResp.relation.equals("1")||mResp.isShow.equals("1")))
        startActivity(new Intent(this,GroupMemberActivity.class)
                .putExtra("groupId", mGroupId));
    }

    @OnClick(R.id.owner_container)
    void userInfo(){
        startActivity(new Intent(this,UserInfoActivity.class)
                .putExtra("userId",mGroupOwnerId));
    }

    @OnClick(R.id.setting)
    void setting(){
        startActivity(new Intent(this,GroupSettingActivity.class)
                .putExtra("groupId",mGroupId)
                .putExtra("groupRoleId",mGroupRoleId)
                .putExtra("ownerId",mGroupOwnerId));
    }

    @OnClick(R.id.message)
    void message(){
        // Opens the group chat using the response's cloudId, so it needs the detail response to
        // have arrived.
        ConversationActivity.openConversation(this, "", mResp.cloudId,1);
    }

    @OnClick(R.id.operate1)
    void edit(){
        startActivity(new Intent(this,GroupEditActivity.class)
                .putExtra("groupId", mGroupId));
    }
}
