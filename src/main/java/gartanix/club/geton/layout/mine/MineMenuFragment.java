/*
 * Shows the signed-in user's own profile: nickname, id line, avatar and follow, fan, friend and
 * group counts. onCreateView binds views and injected fields, subscribes to user-detail events,
 * starts a load and sets up the camera helper and pull-to-refresh, in that order. A successful
 * load both fills the views and caches the details in userDetails, which the query rows and the
 * avatar-detail menu item need before they do anything. Tapping the avatar opens a menu that can
 * show the image, pick a photo or take one. A new image is uploaded, and the returned address
 * replaces the avatar and the cached logo.
 */
package gartanix.club.geton.layout.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;

import java.io.File;

import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.layout.mine.person.FansActivity;
import gartanix.club.geton.layout.mine.person.FollwosActivity;
import gartanix.club.geton.layout.mine.person.FriendActivity;
import gartanix.club.geton.layout.mine.person.MineGroupActivity;
import gartanix.club.geton.layout.mine.subedit.ImageDetailActivity;
import gartanix.club.geton.layout.setting.SettingActivity;
import gartanix.club.geton.layout.setting.UseHelpActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.view.RoundImageView;
import gartanix.club.geton.view.dlg.PopMenu;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class MineMenuFragment extends Fragment {

    @Bind(R.id.scroll)
    PullToRefreshScrollView scrollView;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.scid)
    TextView scid;
    @Bind(R.id.logo)
    RoundImageView logo;
    @Bind(R.id.follow)
    TextView follow;
    @Bind(R.id.fans)
    TextView fans;
    @Bind(R.id.friend)
    TextView friend;
    @Bind(R.id.group)
    TextView group;

    /**
     * Its userId is used both as the requester and the target of the detail request, and to filter
     * incoming detail events.
     */
    @Inject
    Account mAccount;
    @Inject
    RequestQueue queue;
    /**
     * Shared request state; getData checks it so a pull-to-refresh during a running load does not
     * start a second request.
     */
    @Inject
    StateListener.ReqState state;
    private SysCamera sysCamera;
    /**
     * Null until the first successful load; the handlers that open detail screens return early
     * while it is null.
     */
    private MineReq.UserDetails userDetails;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_mine_menu,null);
        // Must run before the calls below, because getData and initRefresh read the injected
        // fields and bound views it fills in.
        GuiceHelper.bind(this,view);

        MineReq.UserDetails.register(this);

        getData();
        initCamer();
        initRefresh();

        return view;
    }

    /**
     * Called for any posted UserDetails; only details for the signed-in user update the views, and
     * userDetails itself is left as it was.
     */
    @Subscribe
    void changeData( MineReq.UserDetails userDetails){
        if (userDetails.userId.equals(mAccount.userId))
        initView(userDetails);
    }

    void initRefresh() {
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // getData itself dismisses the refresh indicator when a load is already running;
                // here it is dismissed right after the request is issued, not when the response
                // arrives.
                getData();
                scrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }


    void getData() {
        if (state.isRunning()) {
            scrollView.onRefreshComplete();
            return;
        }

        AppRequest<MineReq.UserDetails> req=
                MineReq.getDetails(mAccount.userId,mAccount.userId, null);

        // The waiting dialog, the shared state and the scroll view are attached as listeners to
        // this request, so state reports running while it is in flight.
        req.run(queue, new Response.Listener<MineReq.UserDetails>() {
            @Override
            public void onResponse(MineReq.UserDetails response) {
                // Views are updated before the details are cached, so the click handlers unlock
                // only after the screen shows the loaded data.
                initView(response);
                userDetails=response;
            }
        }).addListener(new WaitingDlg(getActivity(),"",""),state, scrollView);

    }

    void initView(MineReq.UserDetails details) {
        name.setText(details.nickName);
        // The id line is the string resource text with scId appended directly, with no separator
        // added here.
        scid.setText(getString(R.string.showscid)+details.scId);

        UIL.displayImage(details.userLogo, logo,queue,R.color.gray);

        fans.setText(details.fans);
        follow.setText(details.follows);
        friend.setText(details.friendCount);
        group.setText(details.groupCount);
    }



    void initCamer(){
        sysCamera=new SysCamera(this, new SysCamera.OnImgSelectorListener() {
            @Override
            public void onImg(Bitmap bmp, File tempFile) {

                // The response's returnCode message is taken as the address of the uploaded image
                // and is used both to display it and to update the cache.
                MineReq.changeUserLogo(bmp).run(queue, new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        // If no details have loaded yet, the new avatar is shown but not cached,
                        // so the detail view can't open until a load finishes.
                        if (userDetails != null) userDetails.userLogo=response.returnCode.message;
                        UIL.displayImage(response.returnCode.message,3, logo,queue,R.drawable.default_icon_user);
                    }
                }).addListener(new WaitingDlg(getActivity(),"",""));



            }


        });
    }

    @OnClick(R.id.addfriend)
    void addfriend(){
        startActivity(new Intent(getActivity(),AddFriendsActivity.class));
    }

    @OnClick(R.id.collection)
    void collection(){
        startActivity(new Intent(getActivity(),MineCollectionActivity.class));
    }

    @OnClick(R.id.setting)
    void setting() {
        // Request code 4; onActivityResult closes the host activity when a screen returns result
        // code 4.
        startActivityForResult(new Intent(getActivity(), SettingActivity.class),4);
    }

    @OnClick(R.id.help)
    void help() {
        startActivity(new Intent(getActivity(), UseHelpActivity.class));
    }

    @OnClick(R.id.info)
    void toInfo(){
        startActivity(new Intent(getActivity(),UserInfoActivity.class).putExtra("userId",""));
    }


    @OnClick(R.id.logo)
    void shoeLogo(){

        new PopMenu(getActivity(), R.menu.menu_mine_userlogo, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Showing the image needs loaded details, since the image address and verification
                // extras come from userDetails; the photo and camera items work without them.
                if (item.getItemId()==R.id.showdetail && userDetails != null){
                    startActivity(new Intent(getActivity(),ImageDetailActivity.class)
                    .putExtra("img",userDetails.userLogo).putExtra("img",userDetails.userLogo)
                            .putExtra("name",userDetails.sinaScreenName)
                            .putExtra("reason",userDetails.sinaVerifiedReason)
                            .putExtra("vertify",userDetails.sinaVerified));
                }
                if (item.getItemId()==R.id.phone){
                    sysCamera.startImgSel();
                }
                if (item.getItemId()==R.id.camera){
                    sysCamera.startCamera();
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        }).show();

    }

    @OnClick(R.id.query_follows)
    void follows() {
        if (userDetails == null) return;
        // All three count screens use request code 0 and get the current cached count as the
        // "count" extra.
        startActivityForResult(new Intent(getActivity(), FollwosActivity.class).putExtra("count", userDetails.follows),0);
    }

    @OnClick(R.id.query_fans)
    void fans() {
        if (userDetails == null) return;
        startActivityForResult(new Intent(getActivity(), FansActivity.class).putExtra("count", userDetails.fans),0);
    }

    @OnClick(R.id.query_friends)
    void friends() {
        if (userDetails == null) return;
        startActivityForResult(new Intent(getActivity(), FriendActivity.class).putExtra("count", userDetails.friendCount),0);
    }

    @OnClick(R.id.query_group)
    void group() {
        if (userDetails == null) return;
        // The group screen gets the star level and the car identity status instead of a count.
        startActivityForResult(new Intent(getActivity(), MineGroupActivity.class)
                .putExtra("starLevel", userDetails.starLevel)
                .putExtra("carIdentStatus", userDetails.carIdentStatus),0);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera helper is offered every result first, so a photo pick or capture reaches its
        // onImg callback.
        if (sysCamera.onActResult(requestCode, resultCode, data)){

        }
        // This checks the result code, not the request code, so any launched screen that returns 4
        // closes the host activity, for example settings returning 4 after request 4.
        if (resultCode == 4) getActivity().finish();

    }
}
