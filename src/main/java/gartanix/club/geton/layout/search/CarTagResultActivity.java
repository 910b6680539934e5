/*
 * Shows the cars that match a tag name passed in the intent, in a pull-to-refresh list. Pulling
 * reloads page 1, and reaching the last row appends the next page. Both requests read mTagName and
 * write into the shared mAdapter: refreshData replaces its rows and loadMore adds to them. Tapping
 * a row opens the car detail screen with that car's id and user status.
 */
package gartanix.club.geton.layout.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.avos.avoscloud.AVAnalytics;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.cardetail.CarDetailActivity;
import gartanix.club.geton.module.CarReq;

public class CarTagResultActivity extends Activity {
    @Bind(R.id.list)
    PullToRefreshListView list;
    @Bind(R.id.empty)
    View empty;

    @Inject
    RequestQueue mQueue;
    ViewAdapter<CarReq.CarSearchItem> mAdapter;

    /**
     * onCreate overwrites this with the intent extra, and getStringExtra returns null when the
     * caller sent no tagName.
     */
    String mTagName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_tag_result);
        // Must run before the adapter and listeners are set up, because it fills list, empty and
        // mQueue, which the code below uses straight away.
        GuiceHelper.bind(this);

        mTagName = getIntent().getStringExtra("tagName");


        // Each row gets its own CarTagItemViewHolder, which shares this activity's request queue.
        mAdapter = new ViewAdapter<CarReq.CarSearchItem>(CarTagResultActivity.this, R.layout.activity_car_tag_result_cell) {
            @Override
            protected ViewHolder<CarReq.CarSearchItem> obtainHolder() {
                return new CarTagItemViewHolder(mQueue, CarTagResultActivity.this);
            }
        };
        list.setAdapter(mAdapter);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refreshData();
            }
        });
        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
        list.setOnItemClickListener(getOnItemClickListener());

        // Shows the refresh indicator and then requests page 1 directly; onRefreshComplete in the
        // response hides the indicator again.
        list.setRefreshing();
        refreshData();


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
     * Requests page 1 for the tag and replaces every row with the result. The empty view is
     * attached only inside the response, so the empty placeholder cannot appear before any data
     * has arrived.
     */
    void refreshData() {
        CarReq.carSearch(mTagName, 1).run(mQueue, new Response.Listener<CarReq.CarSearchResp>() {
            @Override
            public void onResponse(CarReq.CarSearchResp response) {
                mAdapter.resetData(response.carList);
                list.onRefreshComplete();
                list.setEmptyView(empty);
            }
        });
    }

    /**
     * Appends the rows of the page number that mAdapter.getPage() returns. Unlike refreshData, it
     * neither ends the refresh indicator nor touches the empty view.
     */
    void loadMore() {
        CarReq.carSearch(mTagName, mAdapter.getPage()).run(mQueue, new Response.Listener<CarReq.CarSearchResp>() {
            @Override
            public void onResponse(CarReq.CarSearchResp response) {
                mAdapter.addonData(response.carList);
            }
        });
    }

    /**
     * 监听事件 点击
     */
    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position counts one row ahead of the adapter data, so subtracting one
                // gives the adapter index. For example, tapping the first car gives position 1,
                // which reads item 0.
                Log.i("CarTagResultActivity","======photoIdent:"+mAdapter.getData(position - 1).userStatus);

                // The detail screen receives two extras: the car id under "carId" and the row's
                // userStatus under "photoIdent".
                startActivity(new Intent(CarTagResultActivity.this, CarDetailActivity.class)
                        .putExtra("carId", mAdapter.getData(position - 1).carId).putExtra("photoIdent",mAdapter.getData(position - 1).userStatus));
            }
        };
    }
}
