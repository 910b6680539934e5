/*
 * Lists the users who match a search condition passed in the launching Intent, with
 * pull-to-refresh and paging. refreshData requests page 1 and replaces the rows. loadMore runs
 * when the last row becomes visible, requests the adapter's current page and appends the result.
 * Tapping a row opens UserInfoActivity with that user's userId.
 */
package gartanix.club.geton.layout.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.SearchReq;

/**
 * 搜索间的结果
 */
public class SearchFriendsResultActivity extends Activity {
	@Bind(R.id.list) PullToRefreshListView list;
	String mCondition;
	ViewAdapter<SearchReq.UserAndColtdItem> mAdapter;
	@Inject RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friends_result);
		GuiceHelper.bind(this);
		// mCondition is null when the launching Intent has no "condition" extra. It is passed
		// unchanged to every search request.
		mCondition = getIntent().getStringExtra("condition");
		// Rows are drawn by SearchFriendsResultViewHolder, passed as a class so the adapter
		// creates the holders itself.
		mAdapter = new ViewAdapter<SearchReq.UserAndColtdItem>(this, R.layout.activity_atfriend_cell, SearchFriendsResultViewHolder.class);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position reported by the list runs one ahead of the adapter data.
				// Subtracting 1 maps position 1, the first user row, to item 0.
				startActivity(new Intent(SearchFriendsResultActivity.this, UserInfoActivity.class).putExtra("userId", mAdapter.getData(position - 1).userId));
			}
		});
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});
		list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Paging is driven by scrolling to the end rather than by a button.
				loadMore();
			}
		});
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

	void refreshData() {
		// Page numbering starts at 1 for a fresh search.
		SearchReq.searchUser(mCondition, 1).run(mQueue, new Response.Listener<SearchReq.UserAndColtdResq>() {
			@Override
			public void onResponse(SearchReq.UserAndColtdResq response) {
				mAdapter.resetData(response.userAndColtdList);
				list.onRefreshComplete();
			}
		});
	}

	void loadMore() {
		// The page number comes from the adapter, which tracks how much data it holds, rather than
		// from a counter kept here.
		SearchReq.searchUser(mCondition, mAdapter.getPage()).run(mQueue, new Response.Listener<SearchReq.UserAndColtdResq>() {
			@Override
			public void onResponse(SearchReq.UserAndColtdResq response) {
				mAdapter.addonData(response.userAndColtdList);
			}
		});
	}
}
