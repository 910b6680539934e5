/*
 * Shows a user's profile page, either the signed-in account's own page or another user's,
 * depending on whether a "userId" argument is present. onCreateView works out the mode and passes
 * a shared bundle holding isMine and userId to the header fragment and the three body tabs. It
 * then sets up the top and bottom buttons and calls loadData, whose relation value drives
 * setUserLayout to reshow the follow/talk bar and the top-right button. One pull-to-refresh widget
 * serves all tabs: tab 1 reloads details here, the other tabs refresh through UserUpdate, and only
 * tab 0 loads more. Follow, unfollow, block and report actions send requests on the injected
 * queue, then update the relation or close the activity.
 */
package gartanix.club.geton.layout.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import expand.guice.GuiceHelper;
import expand.widget.tabhost.FragmentTabHelper;

import java.io.File;

import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.layout.feed.UploadFeedActivity;
import gartanix.club.geton.layout.message.ConversationActivity;
import gartanix.club.geton.layout.mine.car.MineCarFragment;
import gartanix.club.geton.layout.mine.feed.MineDynamicFragment;
import gartanix.club.geton.layout.mine.home.UserHomeFragment;
import gartanix.club.geton.layout.setting.SettingActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.module.Mine;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.IMSayHiDialog;
import gartanix.club.geton.view.dlg.PopMenu;
import gartanix.club.geton.view.dlg.PromptDialog;
import gartanix.club.geton.view.dlg.WaitingDlg;

/**
 * 用户主页(自己或他人)
 */
public class UserInfoFragment extends Fragment
{
    @Bind(R.id.refresh)PullToRefreshScrollView mRefeshView;
    @Bind(R.id.topname)TextView topname;
    @Bind(R.id.backbutton) ImageView backButton;
    /**
     * Bound to the view with id leftbutton; on another user's page it opens the report menu, on
     * one's own dynamic tab it opens the new-feed menu.
     */
    @Bind(R.id.leftbutton)ImageView rightButton;
    @Bind(R.id.follow)TextView follow;
    @Bind(R.id.talk)TextView talk;
    @Bind(R.id.belawLinear)LinearLayout belawLinear;
    @Bind(R.id.tab_host)FragmentTabHelper mTabHost;
    @Inject RequestQueue mRequestQueue;
    @Inject Account mAccount;
    /**
     * Set once in onCreateView: true when no userId was passed in. Several branches unbox it, so
     * it must be set before any of them run.
     */
    private Boolean        isMine;
    /**
     * Null until the first loadData response arrives; followPeople, toTalk, toBlackList and the
     * unfollow handler all read it, so they rely on that response having come back.
     */
    private MineReq.UserDetails userDetails;
    /**
     * For one's own page this is copied from mAccount.userId, so it is never empty after
     * onCreateView.
     */
    private String         userId;
    /**
     * Created with this fragment so it can start picker and camera activities; onActivityResult
     * offers every result to it first.
     */
    private SysCamera sysCamera;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View  root = inflater.inflate(R.layout.fragment_mine, null);
        GuiceHelper.bind(this, root);
        Bundle bundle = null;
        /** 1.根据传入参数,判定是否是自己,还是其他人 */
        if (getArguments() != null)
            bundle = getArguments();  //如果是其他人的主页,从传入参数中获取
        else
            bundle = getActivity().getIntent().getExtras();//如果是自己个人主页,从传入的intent中获取
        // An empty or missing value selects one's own page. For example, opening from the
        // personal-centre button gives null, so isMine becomes true.
        userId = bundle.getString("userId");
        if (TextUtils.isEmpty(userId))
        //如果是从个人中心button进入,不带参数
        {
            isMine=true;
            userId = mAccount.userId;
        }
        else
        {
            isMine = false;  //其他人的主页
        }
        /** 2.构造出一个共用的bundle,传给header和bodyfragment */
        bundle=new Bundle();
        bundle.putBoolean("isMine", isMine);
        bundle.putString("userId", userId);
        // 3.把bundle传给header fragment
        getChildFragmentManager().findFragmentById(R.id.header).setArguments(bundle);

        /** 4.初始化动态、主页、车辆的tab页并传递同样的bundle */
        initbodylist(bundle, root);
        /** 5.初始化layout */
        initLayout();
        /** 6.相机包工具初始化 */
        sysCamera = new SysCamera(this);
        /** 7.PullToRefresh控件初始化 */
        mRefeshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefeshView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.mipmap.ptr_rotate_white));
        setRefeshListenr();
        // Passing true means the first load is not tied to the refresh widget.
        loadData(true);
        return root;
    }
    /**初始化三个bodyfragment*/
    void initbodylist(Bundle bundle, View root)
    {
        // The tab fragments live in the child fragment manager of the bodylist fragment, inside
        // its real_content container, not in this fragment's own manager.
        mTabHost.setup(getActivity(), getChildFragmentManager().findFragmentById(R.id.bodylist).getChildFragmentManager(),
                R.id.real_content);
        // Tab ids are the localised labels. The indices (0 dynamic, 1 home, 2 car) are what the
        // refresh listener and onActivityResult test, so reordering these calls changes which tab
        // each branch handles.
        mTabHost.addTab(getString(R.string.dynamic), getString(R.string.dynamic), 0, MineDynamicFragment.class, bundle);
        mTabHost.addTab(getString(R.string.home), getString(R.string.home), 0, UserHomeFragment.class, bundle);
        mTabHost.addTab(getString(R.string.car), getString(R.string.car), 0, MineCarFragment.class, bundle);
        // Starts on the home tab, which matches the initial PULL_FROM_START mode set in
        // onCreateView.
        mTabHost.setCurrentTab(1);
        mTabHost.setFocusableInTouchMode(false);
    }
    /** 设置刷新监听和tab切换监听 */
    void setRefeshListenr()
    {
        mRefeshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                if (mTabHost.getCurrentTab() == 1)
                {
                    loadData(false);  //如果当前是在首页
                }
                else
                {
                    ((UserUpdate) mTabHost.getCurrentTabFragment()).pullDown(mRefeshView);//如果当前是在列表页
                }
            }

            /** 只有动态页支持加载更多 */
            @Override public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                if (mTabHost.getCurrentTab() == 0)
                {
                    ((MineDynamicFragment) mTabHost.getCurrentTabFragment()).loadMore(mRefeshView);
                }
                else
                {
                    // Any other tab must still end the refresh, or the widget would stay in its
                    // loading state.
                    mRefeshView.onRefreshComplete();
                }
            }
        });
        /** 针对不同的tab进行动态设置 */
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override public void onTabChanged(String tabId)
            {
                // The check compares against the label because the label was used as the tab id in
                // addTab. Only the dynamic tab allows pulling up, which matches onPullUpToRefresh.
                if (tabId.equals(getString(R.string.dynamic)))
                {
                    mRefeshView.setMode(PullToRefreshBase.Mode.BOTH);
                    if (isMine)
                    {
                        rightButton.setImageResource(R.drawable.fragment_feed_camera_gold);
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override public void onClick(View view)
                            {
                                newFeed();
                            }
                        });
                    }
                }
                else
                {
                    mRefeshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    // On another user's page the right button keeps whatever setUserLayout or
                    // initTopLayout last gave it, so it is left alone here.
                    if (isMine)
                    {
                        rightButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    void initLayout()
    {
        /** 1.初始化top布局 */
        initTopLayout();
    }

    /** 1.初始化top布局 */
    void initTopLayout()
    {
        // A View keeps a single click listener, so the listeners set here replace any set earlier
        // for backButton and rightButton, and vice versa.
        if (!isMine)
        {
            /** 1.1 底部按钮栏初始化 */
            belawLinear.setVisibility(View.VISIBLE);
            /** 1.2 top layout 初始化 */
            backButton.setImageResource(R.mipmap.navigation_item_back_gold);
            backButton.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    getActivity().finish();
                }
            });
            rightButton.setImageResource(R.mipmap.top_more_operate_btn_gold);
            rightButton.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    reportToBlack(); //其他人右上角是举报和拉黑
                }
            });
        }
        else //自己的个人中心
        {
            /** 1.1 底部按钮栏初始化 */
            belawLinear.setVisibility(View.GONE);
            /** 1.2 top layout 初始化 */
            backButton.setImageResource(R.mipmap.navigation_item_back_gold);
            backButton.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * 请求数据
     * @param init 是否为首次加载,首次加载时不关联下拉刷新控件
     */
    private void loadData(boolean init)
    {
        // The first argument is the signed-in user and the second is the user being shown; they
        // are equal on one's own page.
        AppRequest<MineReq.UserDetails> mineDetails = MineReq.getDetails(mAccount.userId, userId, null);
        mineDetails.run(mRequestQueue, new Response.Listener<MineReq.UserDetails>()
        {
            @Override public void onResponse(MineReq.UserDetails response)
            {
                /** 0.对一些基础数据进行复制*/
                userDetails = response;
                userDetails.meOrOther = isMine;//在反序列化之后,给这个值赋值一遍
                // The details are serialised as JSON into the host activity's intent under
                // "UserDetails", so the extra changes with each load.
                getActivity().getIntent().putExtra("UserDetails", new Gson().toJson(userDetails));
                /** 1.根据用户信息设置layout */
                setUserLayout(response);
                /** 2.保存关注和粉丝数、好友和群数量 */
                if (mAccount.userId.equals(userId))
                {
                    if (TextUtils.isEmpty(response.fans) == false) mAccount.fans = Integer.parseInt(response.fans);
                    if (TextUtils.isEmpty(response.follows) == false) mAccount.follows = Integer.parseInt(response.follows);
                    if (TextUtils.isEmpty(response.friendCount) == false)
                        mAccount.friendCount = Integer.parseInt(response.friendCount);
                    if (TextUtils.isEmpty(response.groupCount) == false)
                        mAccount.groupCount = Integer.parseInt(response.groupCount);
                }
                 /** 3.把和账号有关的数据作一次保存 */
                mAccount.relationWithMe = response.relation;
                // relationWithMe is written on every load, including one's own page, before commit
                // saves the account.
                mAccount.commit();
                response.publish(); //发布用户信息

                // This runs even on the first load, when the widget was not passed to addListener.
                mRefeshView.onRefreshComplete();
            }
        }).addListener(new WaitingDlg(getActivity(), "", ""), init ? null : mRefeshView);
    }

    /** 右上角按钮发布动态 */
    public void newFeed()
    {
        PopMenu popMenu = new PopMenu(getActivity(), R.menu.menu_global_choice_photo, new MenuItem.OnMenuItemClickListener()
        {
            @Override public boolean onMenuItemClick(MenuItem item)
            {
                // The image listener is set again on each menu pick; when an image arrives, it
                // opens UploadFeedActivity with request code 1, which onActivityResult handles.
                sysCamera.setListener(new SysCamera.OnImgSelectorListener()
                {
                    @Override public void onImg(Bitmap bmp, File tempFile)
                    {
                        startActivityForResult(new Intent(getActivity(), UploadFeedActivity.class)
                                .putExtra("picPath", tempFile.toString()), 1);
                    }
                });
                if (item.getItemId() == R.id.toSdCard)
                    sysCamera.startImgSel();
                if (item.getItemId() == R.id.toCamear)
                    sysCamera.startCamera();
                // Returning false leaves the menu item unconsumed; the two ids are checked
                // separately, and any other id only sets the listener.
                return false;
            }
        });
        popMenu.show();
    }

    void setUserLayout(MineReq.UserDetails response)
    {
        // On one's own page the title is left as it is.
        if (!isMine)
        {
            topname.setText(response.nickName);
        }
        /**  1.根据关系设置底部按钮 */
        setBlowButton(response.relation);
        /**  2.已关注时右上角为更多菜单:menu_minefragment_top */
        if (response.relation == 3 || response.relation == 4)
            setTopRightButton();
        /**  3.未关注时恢复top布局 */
        if (response.relation == 1 || response.relation == 2)
            initTopLayout();
    }

    /** 已关注时右上角更多菜单 */
    void setTopRightButton()
    {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.top_more_operate_btn_gold);
        rightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                PopMenu popMenu = new PopMenu(getActivity(), R.menu.menu_minefragment_top, new MenuItem.OnMenuItemClickListener()
                {
                    @Override public boolean onMenuItemClick(MenuItem item)
                    {
                        rightBtnClick(item);
                        return false;
                    }
                });
                popMenu.show();
            }
        });
    }

    /** 设置关注、发消息按钮的有无 */
    public void setBlowButton(int relation)
    {
        // Only the listed values change visibility: 3 or 4 shows just talk; 1, 2 or 6 shows both;
        // 5 hides the whole bar; any other value leaves the buttons as they are.
        if (relation == 3 || relation == 4)
        {
            talk.setVisibility(View.VISIBLE);
            follow.setVisibility(View.GONE);
        }
        if (relation == 1 || relation == 2 || relation == 6)
        {
            talk.setVisibility(View.VISIBLE);
            follow.setVisibility(View.VISIBLE);
        }
        if (relation == 5)
        belawLinear.setVisibility(View.GONE);
    }

    void toBlackList()
    {
        PromptDialog promptDialog = new PromptDialog(getActivity(), R.string.prompt, R.string.report_addblacklist);
        promptDialog.show(new DialogInterface.OnClickListener()
        {

            @Override public void onClick(DialogInterface dialog, int which)
            {
                // Sent only after the user confirms. On success the toast uses
                // userDetails.nickName and then closes the activity.
                AppRequest<AppRequest.RespResult> addToBlackList = MineReq.addBlacjList(userId);
                addToBlackList.run(mRequestQueue, new com.android.volley.Response.Listener<AppRequest.RespResult>()
                {
                    @Override public void onResponse(AppRequest.RespResult response)
                    {
                        Util.toastShow(getActivity(), userDetails.nickName + getString(R.string.black_toast));
                        getActivity().finish();
                    }
                }).addStateListener(new WaitingDlg(getActivity(), "", ""));
                dialog.dismiss();
            }
        });
    }


    @OnClick(R.id.follow)void followPeople()
    {
        // A relation of 6 only shows a prompt and sends no request.
        if (userDetails.relation == 6)
        {
            PromptDialog promptDialog = new PromptDialog(getActivity(), R.string.prompt, R.string.black_title);
            promptDialog.show(new DialogInterface.OnClickListener()
            {
                @Override public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        }
        else
        {
            AppRequest<AppRequest.RespResult> mineDetails = MineReq.addFollow(userId);
            mineDetails.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>()
            {
                @Override public void onResponse(AppRequest.RespResult response)
                {
                    // Worked example: relation 2 becomes 4 and the shared account's relationWithMe
                    // is updated, while 1 or any other value becomes 3. In both cases the value
                    // falls in 3 or 4, so setUserLayout switches to talk-only and the more menu.
                    if (userDetails.relation == 2)
                    {
                        userDetails.relation = 4;
                        AppRequest.sAccount.relationWithMe = userDetails.relation;
                    }
                    else
                    {
                        userDetails.relation = 3;
                    }
                    setUserLayout(userDetails);
                    userDetails.publish();
                }
            }).addStateListener(new WaitingDlg(getActivity(), "", "", mineDetails));
        }
    }

    void reportToBlack()
    {
        PopMenu popMenu = new PopMenu(getActivity(), R.menu.menu_userinfofragment_reporttoblack,
                new MenuItem.OnMenuItemClickListener()
                {
                    @Override public boolean onMenuItemClick(MenuItem item)
                    {
                        // For the block item, toBlackList runs first; reportAndBlack then does
                        // nothing, since that id is not one of its four cases.
                        if (item.getItemId() == R.id.toBlackList)
                            toBlackList();
                        reportAndBlack(item);
                        return false;
                    }
                });
        popMenu.show();
    }

    @OnClick(R.id.talk) void toTalk() {
        // The branches are tried in order: canTalk decides first, then relation 6 shows a prompt,
        // then a star level of 2 or below opens the say-hi dialog; otherwise a tap does nothing.
        if (Mine.canTalk(userDetails.relation, mAccount.starLevel, mAccount.gender, mAccount.carIdentStatus,
                mAccount.photoIdentStatus)) {
            // This literal id opens the conversation with the system source type; all other ids
            // use the other-user type.
            if (userId.equals("100001"))
                ConversationActivity.openConversation(getActivity(), userId, null, IMMessage.FromTypeSystem);
            else
                ConversationActivity.openConversation(getActivity(), userId, null, IMMessage.FromTypeOtherUser);
        }
        else if (userDetails.relation == 6) {
            PromptDialog promptDialog = new PromptDialog(getActivity(), R.string.prompt, R.string.black_title);
            promptDialog.show(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        else if (mAccount.starLevel<=2){
            final IMSayHiDialog dialog=new IMSayHiDialog(getActivity(), userDetails.userId);
            dialog.setClicklistener(new IMSayHiDialog.ClickListenerInterface() {
                @Override
                public void cancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 根据不同menuItem进行不同操作
     */
    void rightBtnClick(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.report:
                reportToBlack();
                break;
            case R.id.cancelfollow:
                PromptDialog promptDialog = new PromptDialog(getActivity(), R.string.prompt, R.string.canelfollow);
                promptDialog.show(new DialogInterface.OnClickListener()
                {
                    @Override public void onClick(DialogInterface dialog, int which)
                    {
                        MineReq.cancleFollow(userId).run(mRequestQueue, new Response.Listener<AppRequest.RespResult>()
                        {
                            @Override public void onResponse(AppRequest.RespResult response)
                            {
                                Util.toastShow(getActivity(), getString(R.string.mine_cancelfollow));
                                // This reverses followPeople's mapping: 3 becomes 1 and 4 becomes
                                // 2, so setUserLayout restores the default top layout and shows
                                // both bottom buttons.
                                userDetails.relation -= 2;
                                AppRequest.sAccount.relationWithMe = userDetails.relation;
                                setUserLayout(userDetails);
                                userDetails.publish();
                            }
                        });
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    void reportAndBlack(MenuItem item){
        // Each of the four report items maps to a type string from "1" to "4", which is sent to
        // the server; any other id does nothing.
        switch (item.getItemId()) {
            case R.id.reporttoblack_harass:
                addBlackAndRepot("1");
                break;
            case R.id.reporttoblack_porn:
                addBlackAndRepot("2");
                break;
            case R.id.reporttoblack_message:
                addBlackAndRepot("3");
                break;
            case R.id.reporttoblack_rubbish:
                addBlackAndRepot("4");
                break;
        }
    }

    void reportUser(final String type){
        PromptDialog promptDialog = new PromptDialog(getActivity(), R.string.prompt, R.string.report_user);
        promptDialog.show(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sent only after confirmation, with "0" as the first argument; unlike
                // addBlackAndRepot, the activity stays open on success.
                FeedReq.reportUser("0", userId, type).run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        Util.toastShow(getActivity(), getString(R.string.mine_reportuser));
                    }
                }).addStateListener(new WaitingDlg(getActivity(), "", ""));
                dialog.dismiss();
            }
        });
    }

    void addBlackAndRepot(final String type){
        PromptDialog promptDialog = new PromptDialog(getActivity(), R.string.prompt, R.string.report_user);
        promptDialog.show(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After confirmation this blocks and reports in one request, then shows a toast
                // and closes the activity.
                MineReq.addBlacjListAndReport("0", userId, type).run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        Util.toastShow(getActivity(), getString(R.string.reportandnlack_toast));
                        getActivity().finish();
                    }
                }).addStateListener(new WaitingDlg(getActivity(), "", ""));
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.backbutton)
    public void toSetting(){

        // Request code 4 makes onActivityResult close this activity when settings returns with a
        // result other than RESULT_CANCELED.
        if (isMine){
            startActivityForResult(new Intent(getActivity(), SettingActivity.class), 4);
        }else{
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera helper gets first claim on every result, and cancelled results are ignored.
        // Code 1 comes from UploadFeedActivity and code 4 from SettingActivity.
        if (!sysCamera.onActResult(requestCode, resultCode, data) && resultCode != Activity.RESULT_CANCELED) {
            if(requestCode==1) {
                // Both runnables go to this thread's queue and run in the order posted. The tab
                // switch therefore happens first, and the second runnable then finds the dynamic
                // tab as the current fragment and refreshes it through UserUpdate.
                new Handler().post(new Runnable() {
                    public void run() {
                        mTabHost.setCurrentTab(0);
                    }
                });
                new Handler().post(new Runnable() {
                    public void run() {
                        ((UserUpdate) mTabHost.getCurrentTabFragment()).pullDown(mRefeshView);
                    }
                });
            }
            if (requestCode == 4) {
                getActivity().finish();
            }
        }
    }


}
