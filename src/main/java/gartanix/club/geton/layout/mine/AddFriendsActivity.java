/*
 * Searches users by the text typed into a box and lists the matches, adding later pages as the
 * list is scrolled to its end. Each edit of the box calls change, which either clears the list or
 * starts a fresh page-one search through refreshData. refreshData stores the server's total in
 * mTotalCount, and loadMore compares that total with the adapter's item count to decide whether
 * another request is due. Tapping a row opens UserInfoActivity for that user.
 */
package gartanix.club.geton.layout.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnTextChanged;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.nearby.SearchFriendsResultViewHolder;
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;

public class AddFriendsActivity extends Activity {

    @Inject
    RequestQueue mRequestQueue;
    @Bind(R.id.list)
    PullToRefreshListView list;
    @Bind(R.id.empty)
    View emptyView;
    @Bind(R.id.scId)
    EditText scId;
    @Bind(R.id.foot)
    View footer;
    ViewAdapter<SearchReq.UserAndColtdItem> mAdapter;
    /**
     * Total number of matches reported by the last page-one search. It stays 0 until the first
     * response arrives.
     */
    int mTotalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_add_friends);
        GuiceHelper.bind(this);
        mAdapter = new ViewAdapter<SearchReq.UserAndColtdItem>(this, R.layout.activity_atfriend_cell, SearchFriendsResultViewHolder.class);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position runs one ahead of the adapter index, so a tap at position 1
                // reads item 0. Rows with a null or empty userId open nothing.
                String id_ = mAdapter.getData(position - 1).userId;
                if (id_ != null && id_.length() > 0) {
                    startActivity(new Intent(AddFriendsActivity.this, UserInfoActivity.class).putExtra("userId", id_));
                }
            }
        });
        // Pull-to-refresh is off, so new searches come only from text edits and extra rows only
        // from the last-item callback.
        list.setMode(PullToRefreshBase.Mode.DISABLED);
        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
    }

    @OnTextChanged(R.id.scId)
    void change(CharSequence s, int start, int before, int count) {
        // An emptied box clears the rows locally without sending any request.
        if (s.length() == 0) {
            mAdapter.clearData();
            mAdapter.notifyDataSetChanged();
        } else {
            refreshData();
        }

    }

    void refreshData() {
        AppRequest<SearchReq.UserAndColtdResq> req = SearchReq.searchUser(scId.getText().toString(), 1);
        req.run(mRequestQueue, new Response.Listener<SearchReq.UserAndColtdResq>() {
            @Override
            public void onResponse(SearchReq.UserAndColtdResq response) {
                mTotalCount = response.totalCount;
                // With no matches, the empty view is attached and the rows are cleared. resetData
                // below still runs with the returned list.
                if (mTotalCount == 0) {
                    list.setEmptyView(emptyView);
                    mAdapter.clearData();
                    mAdapter.notifyDataSetChanged();
                }
                mAdapter.resetData(response.userAndColtdList);
            }
        });
    }

    void loadMore() {
        // Another page is requested only while fewer rows are shown than the total. For example, a
        // total of 25 with 20 shown loads more, while 25 of 25 hides the footer and shows the
        // no-more-data toast.
        if (mTotalCount == mAdapter.getCount()) {
            footer.setVisibility(View.GONE);
            Util.toastShow(this, getString(R.string.no_more_data));
        } else {
            footer.setVisibility(View.VISIBLE);
            // The footer stays visible until this response arrives. The page number comes from the
            // adapter's getPage and the query from the box's current text.
            AppRequest<SearchReq.UserAndColtdResq> req = SearchReq.searchUser(scId.getText().toString(), mAdapter.getPage());
            req.run(mRequestQueue, new Response.Listener<SearchReq.UserAndColtdResq>() {
                @Override
                public void onResponse(SearchReq.UserAndColtdResq response) {
                    footer.setVisibility(View.GONE);
                    mAdapter.addonData(response.userAndColtdList);

                }
            });
        }
    }
}
