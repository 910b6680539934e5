/*
 * Hosts a three-tab pager for photos, nearby feeds and followed feeds, plus a tag search button
 * and a camera button. onCreateView binds the views and injection, builds the tabs and creates a
 * SysCamera whose listener opens UploadFeedActivity with the picked image's temp file path.
 * takePhoto lets the user pick gallery or camera from a PopMenu. onActivityResult must pass each
 * result to that same SysCamera for the image to reach the listener.
 */
package gartanix.club.geton.layout.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.widget.tabhost.FragmentTabPager;

import java.io.File;

import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.layout.feed.FeedFollowFragment;
import gartanix.club.geton.layout.feed.FeedNearbyFragment;
import gartanix.club.geton.layout.feed.UploadFeedActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.view.dlg.PopMenu;

public class SearchFragment extends Fragment {

    @Inject    Account mAccount;
    @Bind(R.id.pager) FragmentTabPager tabPager;

    String mFileName = "";
    SysCamera mSysCamera;
    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragmeng_search, null);
        // Must run before tabPager is touched below; the @Bind pager field is not assigned
        // anywhere else in this class.
        GuiceHelper.bind(this, root);

        // The child fragment manager keeps the tab fragments nested under this fragment, and
        // R.id.real_content is passed as their container id.
        tabPager.setup(getActivity(), getChildFragmentManager(), R.id.real_content);
        tabPager.addTab("photo", R.id.photo, PhotoFragment.class, null);
        tabPager.addTab("nearby_search", R.id.nearby, FeedNearbyFragment.class, null);
        tabPager.addTab("follow", R.id.follow, FeedFollowFragment.class, null);

        // mSysCamera is created only here but is used by takePhoto and onActivityResult, so both
        // expect onCreateView to have run first.
        mSysCamera = new SysCamera(this);
        mSysCamera.setListener(new SysCamera.OnImgSelectorListener() {
            @Override
            public void onImg(Bitmap bmp, File tempFile) {
                startActivity(new Intent(getActivity(), UploadFeedActivity.class)
                        .putExtra("picPath", tempFile.toString()));
            }
        });

        return root;
    }

    @OnClick(R.id.btn_search)
    void search() {
        startActivity(new Intent(getActivity(), TagSearchActivity.class));
    }

    @OnClick(R.id.camera)
    void takePhoto() {
        new PopMenu(getActivity(), R.menu.menu_global_choice_photo, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The two ids are checked separately, so any other menu item does nothing;
                // returning false leaves the click unconsumed.
                if(item.getItemId() == R.id.toSdCard) {
                    mSysCamera.startImgSel();
                }
                if(item.getItemId() == R.id.toCamear) {
                    mSysCamera.startCamera();
                }
                return false;
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super is called first, then every request code is passed to SysCamera without filtering.
        mSysCamera.onActResult(requestCode, resultCode, data);
    }
}
