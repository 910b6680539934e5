/*
 * Shows the header of a user profile (background, avatar, nickname, age, gender, and for other
 * users a fan count, distance and last login) and lets the owner replace the avatar or background.
 * The user id and own-or-other flag arrive through setArguments, which seeds mResponse. Full
 * details then come in through updata or updateUserInfo, which swap in the new UserDetails and
 * redraw. Image changes start from popup menus: the chosen target is remembered in isCameraForBg,
 * and the picked bitmap returns via onActivityResult into SysCamera and its listener, which
 * uploads it and updates mResponse.
 */
package gartanix.club.geton.layout.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import expand.guice.GuiceHelper;

import java.io.File;

import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.layout.mine.subedit.ImageDetailActivity;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.UploadImg;
import gartanix.club.geton.module.base.UploadResq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundImageView;
import gartanix.club.geton.view.dlg.PopMenu;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class UserHeaderFragment extends Fragment implements UserUpdate {

    @Inject RequestQueue mRequestQueue;

    @Bind(R.id.mine_bg) ImageView mBg;
    @Bind(R.id.click_change_bg) TextView clickChangeBg;

    @Bind(R.id.mine_logo) RoundImageView mLogo;
    @Bind(R.id.mine_gender_img) View mGenderImg;
    @Bind(R.id.mine_gender_text) TextView mGenderText;

    @Bind(R.id.mine_username) TextView mNickName;
    @Bind(R.id.mine_timeAndDistance)   TextView timeAndDistance;
    @Bind(R.id.mine_fansbnumb) TextView fandnumb;

    View root;
    /**
     * Current profile shown by the header; setArguments creates it holding only userId and
     * meOrOther, and updateUserInfo replaces it whole. meOrOther true marks the viewer's own
     * profile and unlocks the edit menus.
     */
    private MineReq.UserDetails mResponse;
    private SysCamera sysCamera;

    /**
     * An empty bundle is installed up front so the overridden setArguments can merge into
     * getArguments without a null check.
     */
    public  UserHeaderFragment() {
        super.setArguments(new Bundle());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root.
        root = inflater.inflate(R.layout.mine_header, null);
        GuiceHelper.bind(this, root);
        MineReq.UserDetails.register(this);

        // Runs once SysCamera has a bitmap from the gallery or camera; isCameraForBg, set by
        // whichever menu started the pick, decides whether the bitmap becomes the avatar or the
        // background.
        sysCamera = new SysCamera(this, new SysCamera.OnImgSelectorListener() {
            @Override
            public void onImg(Bitmap bmp, final File tempFile) {
                if (!isCameraForBg)
                    MineReq.changeUserLogo(bmp).run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
                        @Override
                        public void onResponse(AppRequest.RespResult response) {
                            // The server returns the new avatar URL in returnCode.message; storing
                            // it in mResponse makes a later detail view open the new image.
                            mResponse.userLogo = response.returnCode.message;
                            UIL.displayImage(response.returnCode.message, 3, mLogo, mRequestQueue, R.drawable.default_icon_user);
                        }
                    }).addStateListener(new WaitingDlg(getActivity(), "", ""));

                else
                    new UploadImg(bmp).run(mRequestQueue, new Response.Listener<UploadResq>() {
                    @Override
                    public void onResponse(UploadResq response) {
                        // No listener is passed here, so the display and mResponse below update
                        // without waiting for this call.
                        MineReq.changeHomeBg(response.fileUrl).runSilence(mRequestQueue);
                        UIL.displayImage(response.fileUrl, mBg, mRequestQueue);
                        mResponse.homeBgImg=response.fileUrl;
                        // mResponse is changed before publish, so the published object already
                        // carries the new background URL.
                        mResponse.publish();
                    }
                });
            }
        });
        return root;
    }

    @Override
    public void setArguments(Bundle args) {
        getArguments().putAll(args);

        mResponse = new MineReq.UserDetails();
        mResponse.userId = args.getString("userId");
        mResponse.meOrOther = args.getBoolean("isMine");
    }

    @Subscribe
    public void updata(MineReq.UserDetails userDatails) {
        // Details for any other user id are ignored.
        if (mResponse.userId.equals(userDatails.userId)) {
            // The view is redrawn only when the own-or-other flag also matches, but the account
            // counters below are refreshed for any matching id.
            if (mResponse.meOrOther == userDatails.meOrOther)
                updateUserInfo(userDatails);

            // When the details belong to the logged-in account, its counts are copied into
            // sAccount and saved. An empty string keeps the stored count; for example, fans "12"
            // with follows "" sets fans to 12 and leaves follows as it was.
            if (userDatails.userId.equals(AppRequest.sAccount.userId)) {
                if (!TextUtils.isEmpty(userDatails.fans))
                    AppRequest.sAccount.fans = Integer.parseInt(userDatails.fans);
                if (!TextUtils.isEmpty(userDatails.follows))
                    AppRequest.sAccount.follows = Integer.parseInt(userDatails.follows);
                if (!TextUtils.isEmpty(userDatails.friendCount))
                    AppRequest.sAccount.friendCount = Integer.parseInt(userDatails.friendCount);
                if (!TextUtils.isEmpty(userDatails.groupCount))
                    AppRequest.sAccount.groupCount = Integer.parseInt(userDatails.groupCount);
                AppRequest.sAccount.commit();
            }
        }
    }

    public void updateUserInfo(MineReq.UserDetails response) {
        // Replaces mResponse outright, so later menu actions and uploads use these details.
        mResponse = response;

        // Other users' headers get the fan count and the distance and login line; for the own
        // profile both text views are cleared.
        if (!mResponse.meOrOther)
            initOtherInfo();
        else {
            fandnumb.setText("");
            timeAndDistance.setText("");
        }

        // The change-background hint shows only on the own profile and only when homeBgImg is
        // exactly the empty string; a null URL hides it. The check below hides it again whenever
        // an image URL is present.
        clickChangeBg.setVisibility(mResponse.meOrOther && "".equals(mResponse.homeBgImg)? View.VISIBLE: View.GONE);
        if (response.homeBgImg != null && response.homeBgImg.length() > 0) {
            clickChangeBg.setVisibility(View.GONE);
            UIL.displayImage(response.homeBgImg, mBg, mRequestQueue, R.mipmap.mine_bg_refresh_top);
        }

        mNickName.setText(response.nickName);
        // The gender label shows the age that Util.getAge computes from the birthday, not the
        // gender itself.
        mGenderText.setText(Util.getAge(response.birthday));
        UIL.displayImage(response.userLogo, 3, mLogo, mRequestQueue, R.drawable.default_icon_user);
        // Gender "0" picks the female icon; any other value picks the male one.
        if (response.gender.equals("0"))
            mGenderImg.setBackgroundResource(R.drawable.top_gender_female);
        else
            mGenderImg.setBackgroundResource(R.drawable.top_gender_male);
    }

    @Override
    public void pullDown(PullToRefreshScrollView mRefeshView) {}

    public void initOtherInfo(){
        // Both flags default to 1, meaning shown, when the server sends an empty value; only a
        // parsed 0 replaces the text with a fixed label.
        int isShowLastLogin = 1;
        int isShoow = 1;

        if (!TextUtils.isEmpty( mResponse.isShowLastLoginDate))
            isShowLastLogin = Integer.parseInt(mResponse.isShowLastLoginDate);
        if (!TextUtils.isEmpty(mResponse.isShow))
            isShoow = Integer.parseInt(mResponse.isShow);

        String usertime;
        if (isShowLastLogin == 0)
            usertime ="隐藏";
        else
            usertime = Util.getDate( mResponse.lastLoginDate, getActivity());

        String userlong;
        if (isShoow == 0) {
            userlong ="隐身";
        } else {
            userlong = mResponse.distance + "km";
        }

        fandnumb.setText("粉丝" + mResponse.fans);
        // Example: distance "3.5" with isShow "1" gives "3.5km | " followed by the formatted
        // last-login date; with isShow "0" the distance part becomes the fixed label.
        timeAndDistance.setText(userlong + " | " + usertime);
    }

    @OnClick(R.id.mine_logo) void showImgDetail() {
        // The owner gets a menu to view the avatar or replace it from the gallery or camera; other
        // viewers go straight to the detail screen.
        if (mResponse.meOrOther) {
            new PopMenu(getActivity(), R.menu.menu_mine_userlogo, new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.showdetail)
                        startActivity(new Intent(getActivity(), ImageDetailActivity.class)
                                .putExtra("img", mResponse.userLogo)
                                .putExtra("name", mResponse.sinaScreenName)
                                .putExtra("reason", mResponse.sinaVerifiedReason)
                                .putExtra("vertify", mResponse.sinaVerified));
                    if (item.getItemId() == R.id.phone) {
                        sysCamera.startImgSel();
                        // The flag is read only when SysCamera hands back an image, which comes
                        // after the picker returns, so setting it after startImgSel still takes
                        // effect.
                        isCameraForBg = false;
                    }
                    if (item.getItemId() == R.id.camera) {
                        isCameraForBg = false;
                        sysCamera.startCamera();
                    }
                    return false;
                }
            }).show();
        } else
            startActivity(new Intent(getActivity(), ImageDetailActivity.class)
                    .putExtra("img", mResponse.userLogo)
                    .putExtra("name", mResponse.sinaScreenName)
                    .putExtra("reason", mResponse.sinaVerifiedReason)
                    .putExtra("vertify", mResponse.sinaVerified));
    }

    @OnClick(R.id.mine_bg) void changeBg() {
        // Only the owner can change the background; clicks on another user's header do nothing.
        if (mResponse.meOrOther)
            showChangeBgMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("UserHeaderFragment", "======onActivityResult");
        // Cancelled or failed results stop here and are not passed on to SysCamera.
        if (resultCode != Activity.RESULT_OK)
            return;

        // Request code 2 is the preset-background screen started from showChangeBgMenu; every
        // other code goes to SysCamera.
        if (requestCode == 2) {
            String url = data.getStringExtra("url");
            if (url == null)
                return;
            // The full URL is shown and stored locally, while the server receives the value
            // produced by Util.thumb(url, 1).
            UIL.displayImage(url, 1, mBg, mRequestQueue, R.color.gray);
            MineReq.changeHomeBg(Util.thumb(url, 1)).runSilence(mRequestQueue);
            mResponse.homeBgImg = url;
            mResponse.publish();
        } else
            sysCamera.onActResult(requestCode, resultCode, data);
    }

    void showChangeBgMenu() {
        // Three sources: the preset list returns a URL through onActivityResult with request code
        // 2. The gallery and camera go through SysCamera and set isCameraForBg to true so the
        // upload becomes the background.
        new PopMenu(getActivity(), R.menu.menu_user_head_change_bg, new MenuItem.OnMenuItemClickListener() {

            @Override public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.online)
                    startActivityForResult(new Intent(getActivity(), DefaultHomeBgActivity.class), 2);
                else if (item.getItemId() == R.id.toSdCard) {
                    sysCamera.startImgSel();
                    isCameraForBg = true;
                } else if (item.getItemId() == R.id.toCamear) {
                    isCameraForBg = true;
                    sysCamera.startCamera();
                }
                return false;
            }
        }).show();
    }

    /**
     * Set by the menu that starts a gallery or camera pick and read in the SysCamera listener:
     * true uploads the image as the background, false as the avatar. It keeps its last value
     * between picks.
     */
    boolean isCameraForBg = false;
}
