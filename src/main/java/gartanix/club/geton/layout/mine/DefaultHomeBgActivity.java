/*
 * Shows a pageable grid of default background images and returns the url of the tapped one to the
 * calling activity. refreshData loads page one and records the server's total count. loadMore
 * appends further pages until the adapter holds that many items. Pulling the grid down calls
 * refreshData again, and reaching its last item calls loadMore.
 */
package gartanix.club.geton.layout.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class DefaultHomeBgActivity extends Activity {


    @Inject
    RequestQueue mQueue;
    @Bind(R.id.grid)
    PullToRefreshGridView grid;
    ViewAdapter<SearchReq.CarPhotoItem> mAdapter;
    @Inject
    StateListener.ReqState state;
    /**
     * Total reported by the last page-one response. loadMore compares it with the adapter count.
     */
    int mTotalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_home_bg);
        GuiceHelper.bind(this);
        // Every cell gets its own DefaultHomeBgViewHolder, and all of them share this activity's
        // request queue for image loading.
        mAdapter = new ViewAdapter<SearchReq.CarPhotoItem>(this, R.layout.item_mine_dynamic_gridview) {
            @Override
            protected ViewHolder<SearchReq.CarPhotoItem> obtainHolder() {
                return new DefaultHomeBgViewHolder(DefaultHomeBgActivity.this, mQueue);
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(getOnItemClickListener());
        grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                refreshData();
            }
        });
        grid.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
        // The grid is put into its refreshing state and refreshData is started directly, so the
        // first page loads when the screen opens.
        grid.setRefreshing();
        refreshData();
    }

    void refreshData() {
        // Both requests in this class also pass the injected state and a new WaitingDlg to
        // addListener after run.
        AppRequest<MineReq.DefaultBackgroudReq> req = MineReq.getBackgroundList(1);
        req.run(mQueue, new Response.Listener<MineReq.DefaultBackgroudReq>() {
            @Override
            public void onResponse(MineReq.DefaultBackgroudReq response) {
                mTotalCount = response.totalCount;
                mAdapter.resetData(response.backList);
                // resetData replaces whatever rows were shown, and then the pull indicator is
                // stopped.
                grid.onRefreshComplete();
            }
        }).addListener(state, new WaitingDlg(this, "", "", true));
    }

    void loadMore() {
        // Equal counts mean every page is in: 30 of 30 shows the no-more-data toast. 24 of 30 asks
        // for the page getPage returns and appends it.
        if (mTotalCount == mAdapter.getCount()) {
            Util.toastShow(this, getString(R.string.no_more_data));
        } else {
            AppRequest<MineReq.DefaultBackgroudReq> req = MineReq.getBackgroundList(mAdapter.getPage());
            req.run(mQueue, new Response.Listener<MineReq.DefaultBackgroudReq>() {
                @Override
                public void onResponse(MineReq.DefaultBackgroudReq response) {
                    mAdapter.addonData(response.backList);
                }
            }).addListener(state, new WaitingDlg(this, "", "", true));
        }
    }

    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid has no offset, so position is used directly as the adapter index. The
                // tapped item's url is returned under the key url with RESULT_OK, and the activity
                // closes.
                setResult(RESULT_OK, new Intent().putExtra("url", mAdapter.getData(position).url));
                finish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the adapter's rows once the activity is torn down.
        mAdapter.clearData();
    }
}
