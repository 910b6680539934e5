/*
 * Hosts three tabs (user photos, followed feed, nearby) in a tab pager with a scrolling tab strip,
 * plus a camera button. The button opens a menu to pick an image from storage or take a photo
 * through SysCamera. The image's file path then starts UploadFeedActivity with request code 1.
 * When it returns RESULT_FIRST_USER, the follow tab starts refreshing.
 */
package gartanix.club.geton.layout.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import expand.guice.GuiceHelper;
import expand.widget.tabhost.FragmentTabPager;

import java.io.File;

import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.layout.search.PhotoFragment;
import gartanix.club.geton.view.TabPageScroll;
import gartanix.club.geton.view.dlg.PopMenu;

public class FeedFragment extends Fragment {

    @Bind(R.id.pager)
    FragmentTabPager tabPager;
    @Bind(R.id.tab_scroll)
    TabPageScroll pageScroll;
    @Bind(R.id.real_content)
    ViewPager pager;

    /**
     * Created in onCreateView, so takePhoto and onActivityResult rely on the view having been
     * built.
     */
    SysCamera imgSel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_feed, null);
        GuiceHelper.bind(this, root);

        // setup must precede addTab, since the tabs are placed in the real_content container given
        // here.
        tabPager.setup(getActivity(), getChildFragmentManager(), R.id.real_content);
        tabPager.addTab("user", R.id.user, PhotoFragment.class, null);
        // The "follow" tag is used again in onActivityResult to find this fragment, so the two
        // must match.
        tabPager.addTab("follow", R.id.follow, FeedFollowFragment.class, null);
        tabPager.addTab("nearby", R.id.nearby, FeedNearbyFragment.class, null);
        // Called after all three tabs exist, so the strip covers each of them.
        pageScroll.init(tabPager, pager);

        imgSel = new SysCamera(this);
        return root;
    }

    // 点击拍照
    @OnClick(R.id.camera)
    void takePhoto() {
        PopMenu menu = new PopMenu(getActivity(), R.menu.menu_global_choice_photo, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Set on every menu choice, replacing the previous listener before the picker or
                // camera starts.
                imgSel.setListener(new SysCamera.OnImgSelectorListener() {
                    @Override
                    public void onImg(Bitmap bmp, File tempFile) {
                        // Request code 1 is the one onActivityResult checks to refresh the follow
                        // tab.
                        startActivityForResult(new Intent(getActivity(), UploadFeedActivity.class) // 跳转到feed上传界面
                                .putExtra("picPath", tempFile.toString()), 1);
                    }
                });

                if (item.getItemId() == R.id.toSdCard)
                    imgSel.startImgSel();
                if (item.getItemId() == R.id.toCamear)
                    imgSel.startCamera();
                return false;
            }
        });

        menu.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_FIRST_USER is the result the upload screen returns to ask for a refresh.
        if (requestCode == 1 && resultCode == Activity.RESULT_FIRST_USER) { // 刷新关注页面
            FeedFollowFragment frag = (FeedFollowFragment) tabPager.findFragmentByTag("follow");
            frag.mList.setRefreshing();
        }

        // Every result, the upload one included, is passed on, so SysCamera still gets its camera
        // and gallery results.
        imgSel.onActResult(requestCode, resultCode, data);
    }

}
