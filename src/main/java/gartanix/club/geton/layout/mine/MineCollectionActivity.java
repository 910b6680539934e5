/*
 * Lists the user's collected feeds in a pageable grid and opens a feed's detail when a cell is
 * tapped. getCollectionData loads page one, replaces the rows and shows or hides the empty-state
 * scroll view. loadMore appends the page the adapter reports. Both the grid and the empty view
 * reload through getCollectionData when pulled, so the user can refresh from either state.
 * onItemUpdate drops shown entries when a FeedItem event reports an unliked feed.
 */
package gartanix.club.geton.layout.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.layout.mine.feed.MineDynamicGridViewViewHolder;
import gartanix.club.geton.module.FeedItem;
import gartanix.club.geton.module.Mine;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;

public class MineCollectionActivity extends Activity {

    ViewAdapter<MineReq.UserNewFeedsItem> adapter;
    @Bind(R.id.gridview)
    PullToRefreshGridView gridView;
    @Inject
    RequestQueue mRequestQueue;
    @Bind(R.id.collection_null)
    PullToRefreshScrollView collectionNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_my_collection);
        GuiceHelper.bind(this);
        // Registers this activity through FeedItem before any loading starts. onItemUpdate is the
        // @Subscribe handler for FeedItem events.
        FeedItem.register(this);
        // The empty view starts hidden and is shown only after a response with no feeds.
        collectionNull.setVisibility(View.GONE);
        adapter = new ViewAdapter<MineReq.UserNewFeedsItem>(this, R.layout.item_mine_dynamic_gridview) {
            @Override
            protected ViewHolder obtainHolder() {
                return new MineDynamicGridViewViewHolder(MineCollectionActivity.this);
            }
        };
        getCollectionData();
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase pullToRefreshBase) {
                getCollectionData();
            }
        });
        gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mine.setitem builds a copy of the tapped item, and its feedId is set from that
                // item's newsFeedId. The copy is sent as JSON under the key feedDetail with
                // request code 1.
                String feedId = adapter.getList().get(position).newsFeedId;
                MineReq.UserNewFeedsItem setitem = Mine.setitem(adapter.getList().get(position));
                setitem.feedId = feedId;
                startActivityForResult(new Intent(MineCollectionActivity.this, FeedDetailActivity.class)
                        .putExtra("feedDetail", new Gson().toJson(setitem)), 1);
            }
        });
        collectionNull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase pullToRefreshBase) {
                // 刷新本页
                getCollectionData();
            }
        });
        getCollectionData();
    }

    @Subscribe
    void onItemUpdate(FeedItem item) {
        // Only an iLike of 0 removes anything. Every shown item whose feedId equals the event's is
        // taken out of the list, and the grid is notified after each removal.
        if (item.iLike.equals("0")) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if ((adapter.getData(i)).feedId.equals(item.feedId)) {
                    adapter.getList().remove(i);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    void getCollectionData() {
        AppRequest<MineReq.UserNewFeedsResq> req = MineReq.getCollection(1);
        req.run(mRequestQueue, new Response.Listener<MineReq.UserNewFeedsResq>() {
            @Override
            public void onResponse(MineReq.UserNewFeedsResq response) {
                adapter.resetData(response.newFeedsList);
                // An empty list shows the empty-state view and anything else hides it. Both
                // refresh indicators are then stopped, whichever one was pulled.
                collectionNull.setVisibility(response.newFeedsList.size() == 0 ? View.VISIBLE : View.GONE);
                gridView.onRefreshComplete();
                collectionNull.onRefreshComplete();
            }
        });
    }

    void loadMore() {

        // Each last-item callback requests the page that the adapter's getPage returns, and the
        // response is appended to the shown rows.
        AppRequest<MineReq.UserNewFeedsResq> req = MineReq.getCollection(adapter.getPage());
        req.run(mRequestQueue, new Response.Listener<MineReq.UserNewFeedsResq>() {
            @Override
            public void onResponse(MineReq.UserNewFeedsResq response) {
                adapter.addonData(response.newFeedsList);
            }
        });
    }
}
