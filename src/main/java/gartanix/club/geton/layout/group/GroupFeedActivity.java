/*
 * Shows a group's feed in a pull-to-refresh list. A pull reloads page 1, and reaching the last
 * item appends the page the adapter reports next. Both loads share the injected request state, so
 * only one runs at a time. Tapping an item opens its detail, and the camera button lets the user
 * pick or shoot a photo that opens the upload screen. Both child screens use request code 2, and a
 * result from either can trigger a full refresh.
 */
package gartanix.club.geton.layout.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.avos.avoscloud.AVAnalytics;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import java.io.File;

import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.layout.feed.FeedItemViewHolder;
import gartanix.club.geton.layout.feed.UploadFeedActivity;
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.module.FeedItem;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.module.GroupReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Constants;
import gartanix.club.geton.utils.FileUtil;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.PopMenu;

public class GroupFeedActivity extends Activity {
    @Inject RequestQueue mRequestQueue;
    /**
     * Shared request state that refreshData and loadMore check so a refresh and a page load never
     * overlap.
     */
    @Inject StateListener.ReqState state;

    public ViewAdapter<FeedItem> adapter;
    @Bind(R.id.list) PullToRefreshListView mList;
    @Bind(R.id.operate) ImageView uploadFeed;
    @Bind(R.id.empty) View empty;

    String mGroupId = "";
    SysCamera imgSel;
    String mFileName = "";
    /**
     * Group role read from the intent, defaulting to 0, and forwarded unchanged to the detail
     * screen.
     */
    int mGroupRoleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_feed);
        GuiceHelper.bind(this);
        mGroupId = getIntent().getStringExtra("groupId");
        mGroupRoleId = getIntent().getIntExtra("groupRoleId", 0);
        uploadFeed.setVisibility(View.VISIBLE);
        uploadFeed.setImageResource(R.drawable.fragment_feed_camera_gold);
        // Each row gets a holder built with the shared queue and this activity.
        adapter = new ViewAdapter<FeedItem>(this, R.layout.fragment_feed_follow_cell) {
            @Override
            protected ViewHolder<FeedItem> obtainHolder() {
                return new FeedItemViewHolder(mRequestQueue, GroupFeedActivity.this, false);
            }
        };
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(getOnItemClickListener());
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }
        });
        mList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
        // Shows the refreshing indicator before the first load so the initial fetch looks like a
        // pull.
        mList.setRefreshing();
        refreshData();
        initSyscamear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AVAnalytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AVAnalytics.onPause(this);
    }

    /**
     * Loads page 1 and replaces the adapter data. The empty view is set only after a response
     * arrives, so it does not appear before the first load completes.
     */
    void refreshData() {
        if (state.isRunning()) {
            // Even when a request is already running, the pull has to be ended here, or the list's
            // refresh indicator would stay visible.
            mList.onRefreshComplete();
            return;
        }
        final AppRequest<FeedReq.FeedListResp> req = GroupReq.groupFeed(1, mGroupId);
        req.run(mRequestQueue, new Response.Listener<FeedReq.FeedListResp>() {
            @Override
            public void onResponse(FeedReq.FeedListResp response) {
                adapter.resetData(response.newFeedsList);
                mList.onRefreshComplete();
                mList.setEmptyView(empty);
            }
        }).addListener(state, mList);
    }

    /**
     * Requests the page the adapter reports and appends the results. It does nothing while another
     * request is running.
     */
    void loadMore() {
        if (state.isRunning()) {
            return;
        }
        AppRequest<FeedReq.FeedListResp> req = GroupReq.groupFeed(adapter.getPage(), mGroupId);
        req.run(mRequestQueue, new Response.Listener<FeedReq.FeedListResp>() {
            @Override
            public void onResponse(FeedReq.FeedListResp response) {
                adapter.addonData(response.newFeedsList);
            }
        }).addListener(state);
    }

    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeated taps are ignored so the detail screen opens only once.
                if (Util.isFastClick()) {
                    return;
                }
                Log.i("GroupFeedActivity", "======roleId:" + mGroupRoleId);
                // position 0 is the pull-to-refresh header
                Intent intent = new Intent(GroupFeedActivity.this, FeedDetailActivity.class)
                                .putExtra("groupRoleId", mGroupRoleId)
                                .putExtra("feedDetail", Util.getDetailJson(adapter.getData(position - 1)));
                startActivityForResult(intent, 2);
            }
        };
    }

    @OnClick(R.id.operate)
    void uploadFeed() {
        final PopMenu chooseMenu = new PopMenu(this, R.menu.menu_feed_camera, getOnChooseMenuItem());
        chooseMenu.show();
    }

    /**
     * Each menu choice first prepares a fresh temporary path in the camera folder. The camera
     * launch is also guarded against fast repeated taps.
     */
    MenuItem.OnMenuItemClickListener getOnChooseMenuItem() {
        return new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mFileName = FileUtil.getTemporaryFileName(Constants.FOLDER_PHOTO_CAMERA).getAbsolutePath();
                switch (item.getItemId()) {
                    case R.id.album:
                        imgSel.startImgSel();
                        break;
                    case R.id.camera:
                        if (!Util.isFastClick()) {
                            imgSel.startCamera();
                        }
                        break;
                }
                return true;
            }
        };
    }

    /**
     * Request code 2 covers both the detail and the upload screen, and a result of RESULT_OK or
     * code 3 reloads the feed. Every result other than RESULT_OK with code 2, including code 3, is
     * also handed to the image selector.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 2) {
            mList.setRefreshing();
            refreshData();
        } else {
            if (resultCode == 3 && requestCode == 2) {
                mList.setRefreshing();
                refreshData();
            }
            imgSel.onActResult(requestCode, resultCode, data);
        }
    }

    /**
     * When a picture is chosen or taken, its temporary file path and the group id are passed to
     * the upload screen under request code 2, so a successful upload refreshes the list.
     */
    void initSyscamear() {
        imgSel = new SysCamera(this, new SysCamera.OnImgSelectorListener() {
            @Override
            public void onImg(Bitmap bmp, File tempFile) {
                startActivityForResult(new Intent(GroupFeedActivity.this, UploadFeedActivity.class)
                        .putExtra("picPath", tempFile.getAbsolutePath())
                        .putExtra("groupId", mGroupId), 2);
            }
        });
    }
}
