/*
 * Shows a pull-to-refresh, paged list of searched cars. A pull or the first load calls
 * refreshData, which requests page 1 and replaces the adapter's contents. Reaching the last
 * visible item calls loadMore, which appends the adapter's next page. Both share the injected
 * ReqState, so only one request runs at a time. Tapping a row opens CarDetailActivity, and the
 * top-right button opens a tag search.
 */
package gartanix.club.geton.layout.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import gartanix.club.geton.R;
import gartanix.club.geton.layout.cardetail.CarDetailActivity;
import gartanix.club.geton.module.SearchReq;

public class CarActivity extends Activity {

    @Bind(R.id.operate)
    ImageView search;
    @Bind(R.id.list)
    PullToRefreshListView list;
    @Inject
    StateListener.ReqState state;
    @Inject
    RequestQueue mQueue;
    ViewAdapter<SearchReq.SearchCarItem> mAdapter;
    /**
     * Total number of results reported by the last page-1 response. loadMore compares it with the
     * adapter count to decide whether more pages remain.
     */
    int mTotalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_car);
        GuiceHelper.bind(this);
        search.setImageResource(R.mipmap.top_search_gold);
        search.setVisibility(View.VISIBLE);
        // Each row gets its own CarItemViewHolder, which shares this activity's RequestQueue.
        mAdapter = new ViewAdapter<SearchReq.SearchCarItem>(this, R.layout.item_search_car) {
            @Override
            protected ViewHolder<SearchReq.SearchCarItem> obtainHolder() {
                return new CarItemViewHolder(mQueue, CarActivity.this);
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(getOnItemClickListener());
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }
        });
        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
        // setRefreshing shows the pull indicator during the first load, and refreshData then
        // fetches the data that onResponse uses to close the indicator.
        list.setRefreshing();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each analytics resume call here is matched by a pause call in onPause.
        MobclickAgent.onResume(this);
        AVAnalytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AVAnalytics.onPause(this);
    }


    void refreshData() {
        // If a request is already running, no second one is sent, and the indicator the pull just
        // opened is closed again.
        if (state.isRunning()) {
            list.onRefreshComplete();
        } else {
            SearchReq.searchCar(1).run(mQueue, new Response.Listener<SearchReq.SearchCarResq>() {
                @Override
                public void onResponse(SearchReq.SearchCarResq d) {
                    // A null response keeps the current list and total, but the refresh indicator
                    // is still closed.
                    if (d != null) {
                        mAdapter.resetData(d.carList);
                        mTotalCount = d.totalCount;
                    }
                    list.onRefreshComplete();
                }
            }).addListener(state, list);
        }
    }

    void loadMore() {
        // Loads more only when no request is running and fewer items than the total are shown. For
        // example, with a total of 45 and 20 rows loaded it fetches; at 45 of 45 it stops.
        if (!state.isRunning() && mTotalCount != mAdapter.getCount()) {
            // The page number comes from the adapter, so it follows how many items have been
            // loaded so far.
            SearchReq.searchCar(mAdapter.getPage()).run(mQueue, new Response.Listener<SearchReq.SearchCarResq>() {
                @Override
                public void onResponse(SearchReq.SearchCarResq d) {
                    if (d != null)
                        mAdapter.addonData(d.carList);
                }
            }).addListener(state);
        }
    }

    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // List positions start with a header row ahead of the data, so item n of the
                // adapter sits at position n + 1.
                startActivity(new Intent(CarActivity.this, CarDetailActivity.class)
                        .putExtra("carId", mAdapter.getData(position - 1).carId)
                        .putExtra("photoIdent", mAdapter.getData(position - 1).photoIdentStatus));
            }
        };
    }

    @OnClick(R.id.operate)
    void search() {
        // The isCarTag extra asks TagSearchActivity to search car tags.
        startActivity(new Intent(this, TagSearchActivity.class).putExtra("isCarTag", true));
    }
}
