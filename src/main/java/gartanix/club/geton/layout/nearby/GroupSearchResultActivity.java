/*
 * Shows the paged results of a group search in a pull-to-refresh list, for the number passed in
 * the intent. onCreate injects the views, queue and state, builds an adapter whose rows use
 * GroupViewHolder, and starts the first load. refershData asks for page 1 and replaces the
 * adapter's data, while loadMore asks for the adapter's current page and appends to it. Both skip
 * the request while the shared state reports one running, so only one search is in flight at a
 * time. Tapping a row opens that group's detail screen.
 */
package gartanix.club.geton.layout.nearby;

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
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.group.GroupDetailActivity;
import gartanix.club.geton.module.GroupReq;
import gartanix.club.geton.module.NearByReq;

public class GroupSearchResultActivity extends Activity {

    @Bind(R.id.list)
    PullToRefreshListView list;

    @Bind(R.id.empty)
    View emptyView;

    /**
     * Read once from the "groupNumber" extra in onCreate; it is null if the extra is absent, and
     * every request sends it unchanged.
     */
    String mGroupNumber;

    @Inject
    RequestQueue mQueue;

    /**
     * Each request is given this object through addListener, and its isRunning is the guard that
     * keeps refresh and load-more from overlapping.
     */
    @Inject StateListener.ReqState state;

    ViewAdapter<NearByReq.GroupItem> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_search_result);
        // Must run before list is used below, since it fills the bound views and the injected
        // queue and state.
        GuiceHelper.bind(this);

        mGroupNumber = getIntent().getStringExtra("groupNumber");
        mAdapter = new ViewAdapter<NearByReq.GroupItem>(this, R.layout.fragment_nearby_group_cell) {

            @Override
            protected ViewHolder<NearByReq.GroupItem> obtainHolder() {
                return new GroupViewHolder(mQueue);
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(getOnItemClickListener());
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refershData();
            }
        });

        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });

        // Shows the refresh header at once, because this first load is started by hand rather than
        // by a pull.
        list.setRefreshing();
        refershData();
    }


    void refershData(){
        // A pull during a running request only closes the header; no second search is sent.
        if (state.isRunning()) {
            list.onRefreshComplete();
        }else{
            GroupReq.searchGroup(mGroupNumber, 1).run(mQueue, new Response.Listener<NearByReq.NearByGroupResp>() {
                @Override
                public void onResponse(NearByReq.NearByGroupResp response) {
                    if (response.groupList != null && !response.groupList.isEmpty()) {
                        Log.i("GroupSearchActivity","======reponse:"+response.groupList.get(0).groupName);
                    }
                    mAdapter.resetData(response.groupList);

                    list.onRefreshComplete();
                    // Attached only once a response has arrived, so the empty view cannot appear
                    // while the first page is still loading.
                    list.setEmptyView(emptyView);
                }
            }).addListener(state, list);
        }
    }


    void loadMore(){
        if (!state.isRunning()) {
            // The page number comes from the adapter, which tracks how far paging has reached; the
            // call is dropped entirely while a request is running.
            GroupReq.searchGroup(mGroupNumber, mAdapter.getPage()).run(mQueue, new Response.Listener<NearByReq.NearByGroupResp>() {
                @Override
                public void onResponse(NearByReq.NearByGroupResp response) {
                    mAdapter.addonData(response.groupList);
                }
            }).addListener(state, list);
        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header takes list position 0
                startActivity(
                        new Intent(GroupSearchResultActivity.this, GroupDetailActivity.class)
                                .putExtra("groupId", mAdapter.getData(position-1).groupId)
                                .putExtra("distance", mAdapter.getData(position-1).distance)
                );
            }
        };
    }
}
