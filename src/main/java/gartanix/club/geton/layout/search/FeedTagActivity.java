/*
 * Lists hot feed tags page by page in a pull-to-refresh list, and tapping a tag opens
 * TagDetailActivity with that tag's name. refreshData reloads page 1 and records the server's
 * total in mTotalCount. loadMore compares that total with the adapter's row count to choose
 * between fetching another page and showing a no-more-data toast. While a further page loads, the
 * footer view stays visible.
 */
package gartanix.club.geton.layout.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.utils.Util;

public class FeedTagActivity extends Activity {

    @Bind(R.id.list)
    PullToRefreshListView list;
    @Bind(R.id.foot)
    View footer;

    @Inject
    RequestQueue mQueue;

    ViewAdapter<SearchReq.FeedHotTagItem> mAdapter;


    /**
     * Holds the total tag count the server reported, and only refreshData sets it. It stays 0
     * until the first response arrives, so loadMore with an empty adapter before then shows the
     * toast.
     */
    int mTotalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_tag);
        GuiceHelper.bind(this);

        mAdapter = new ViewAdapter<SearchReq.FeedHotTagItem>(this, R.layout.activity_feed_tag_cell) {
            @Override
            protected ViewHolder<SearchReq.FeedHotTagItem> obtainHolder() {
                return new FeedTagViewHolder(mQueue, FeedTagActivity.this);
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
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the list position to get the adapter index, the same mapping
                // the car list uses.
                startActivity(new Intent(FeedTagActivity.this, TagDetailActivity.class).putExtra("tagName", mAdapter.getData(position - 1).tagName));
            }
        });

        // Shows the indicator, then requests page 1; the response calls onRefreshComplete.
        list.setRefreshing();
        refreshData();
    }


    void refreshData() {
        SearchReq.searchHotFeedTag(1).run(mQueue, new Response.Listener<SearchReq.FeedHotTagResq>() {
            @Override
            public void onResponse(SearchReq.FeedHotTagResq response) {
                // The total is refreshed on every page-1 load, so a change on the server is picked
                // up at the next pull.
                mTotalCount = response.count;
                mAdapter.resetData(response.hotTagList);
                list.onRefreshComplete();
            }
        });
    }

    void loadMore() {
        // Only exact equality stops paging. For example, with 45 reported and 45 rows loaded, the
        // toast appears and no request is sent; with 40 rows loaded, the next page is fetched.
        if (mTotalCount == mAdapter.getCount()) {
            Util.toastShow(FeedTagActivity.this, getString(R.string.no_more_data));
        } else {
            footer.setVisibility(View.VISIBLE);
            SearchReq.searchHotFeedTag(mAdapter.getPage()).run(mQueue, new Response.Listener<SearchReq.FeedHotTagResq>() {
                @Override
                public void onResponse(SearchReq.FeedHotTagResq response) {
                    // The footer is hidden only in this success callback.
                    footer.setVisibility(View.GONE);
                    mAdapter.addonData(response.hotTagList);
                }
            });
        }

    }
}
