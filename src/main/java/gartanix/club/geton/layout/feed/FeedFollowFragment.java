/*
 * Shows a pull-to-refresh list of feed items fetched with FeedReq.feedFollow, with each row drawn
 * by FeedItemViewHolder. A pull reloads page 1 and replaces the rows, and reaching the last row
 * fetches adapter.getPage() and appends the result. Both loaders check one injected request state
 * and do nothing while it reports a request running. Tapping a row opens FeedDetailActivity with
 * that item as JSON.
 */
package gartanix.club.geton.layout.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.module.FeedItem;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;

public class FeedFollowFragment extends Fragment {

    @Bind(R.id.list)
    PullToRefreshListView mList;
    View root;
    @Inject
    StateListener.ReqState state; // 标示请求状态
    @Inject
    RequestQueue mRequestQueue;
    public ViewAdapter<FeedItem> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so when the fragment's view is recreated it is returned as is,
        // with no rebinding and no new initial load.
        if (root != null)
            return root;
        root = inflater.inflate(R.layout.fragment_feed_follow, null);
        // mList and the injected fields are used right below, so this binding call has to come
        // first.
        GuiceHelper.bind(this, root);

        adapter = new ViewAdapter<FeedItem>(getActivity(), R.layout.fragment_feed_follow_cell) {
            @Override
            protected ViewHolder<FeedItem> obtainHolder() {
                // A holder is made per row, sharing the fragment's request queue and activity.
                return new FeedItemViewHolder(mRequestQueue, FeedFollowFragment.this.getActivity(), false);
            }
        };

        mList.getRefreshableView().setHeaderDividersEnabled(false);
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

        // Shows the refresh indicator for the first load, which refreshData starts on the next
        // line.
        mList.setRefreshing();
        refreshData();
        return root;
    }

    void refreshData() {
        // The pull indicator is closed at once, otherwise it would keep spinning while the earlier
        // request completes on its own.
        if (state.isRunning()) {
            mList.onRefreshComplete();
            return;
        }

        // A refresh always asks for page 1 and replaces, not appends.
        AppRequest<FeedReq.FeedListResp> req = FeedReq.feedFollow(1);
        req.run(mRequestQueue, new Response.Listener<FeedReq.FeedListResp>() {
            @Override
            public void onResponse(FeedReq.FeedListResp response) {
                // A null list leaves the current rows as they are, but the indicator is still
                // closed.
                if (response.newFeedsList != null)
                    adapter.resetData(response.newFeedsList);
                mList.onRefreshComplete();
            }
        }).addListener(state, mList);
    }

    void loadMore() {
        if (state.isRunning()) {
            return;
        }

        // The adapter supplies the next page number from the data it already holds.
        AppRequest<FeedReq.FeedListResp> req = FeedReq.feedFollow(adapter.getPage());
        req.run(mRequestQueue, new Response.Listener<FeedReq.FeedListResp>() {
            @Override
            public void onResponse(FeedReq.FeedListResp response) {
                // Rows are appended after the existing ones.
                adapter.addonData(response.newFeedsList);
            }
        }).addListener(state);
    }

    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeated quick taps are dropped, so the detail screen opens once.
                if (Util.isFastClick()) {
                    return;
                }

                // For example, tapping the first feed row gives position 1, which reads adapter
                // item 0.
                Intent intent = new Intent(getActivity(), FeedDetailActivity.class)
                        .putExtra("feedDetail", Util.getDetailJson(adapter.getData(position - 1))); // 此处去掉headView的高度
                startActivity(intent);
            }
        };
    }

}
