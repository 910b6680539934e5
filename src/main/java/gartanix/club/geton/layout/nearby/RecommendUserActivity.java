/*
 * Shows a pull-to-refresh list of recommended users. onCreate inflates the layout and lets
 * GuiceHelper bind views and injected fields. It then builds an adapter whose rows are drawn by
 * RecommandUserViewHolder and starts the first fetch at once. A refresh replaces the adapter data
 * with the response's recommendationList and ends the spinner, while loadMore appends rows and
 * leaves the spinner alone.
 */
package gartanix.club.geton.layout.nearby;

import android.app.Activity;
import android.os.Bundle;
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
import expand.volley.StateListener;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.SearchReq;

public class RecommendUserActivity extends Activity {
	@Bind(R.id.list) PullToRefreshListView list;
	ViewAdapter<SearchReq.RecommendUserItem> mAdapter;
	@Inject StateListener.ReqState state;
	@Inject RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_recommend_user);
		// Runs after setContentView so that list can be found for binding, and before list and
		// mQueue are used below.
		GuiceHelper.bind(this);
		mAdapter = new ViewAdapter<SearchReq.RecommendUserItem>(this, R.layout.activity_nearby_recommend_user_cell) {
			@Override
			protected ViewHolder<SearchReq.RecommendUserItem> obtainHolder() {
				// Each row holder gets the shared request queue and this activity as its context.
				return new RecommandUserViewHolder(mQueue, RecommendUserActivity.this);
			}
		};
		list.setAdapter(mAdapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}
		});
		// Puts the list into its refreshing state so the first fetch below shows a spinner without
		// a pull gesture.
		list.setRefreshing();
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agents get matching resume and pause calls in the lifecycle callbacks.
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
		SearchReq.recommendUserMore().run(mQueue, new Response.Listener<SearchReq.RecommandUserResp>() {
			@Override
			public void onResponse(SearchReq.RecommandUserResp response) {
				// resetData replaces all rows, so a pull drops any appended pages; the spinner
				// ends only when a response arrives.
				mAdapter.resetData(response.recommendationList);
				list.onRefreshComplete();
			}
		});
	}

	void loadMore() {
		SearchReq.recommendUser().run(mQueue, new Response.Listener<SearchReq.RecommandUserResp>() {
			@Override
			public void onResponse(SearchReq.RecommandUserResp response) {
				// addonData appends to the rows already shown.
				mAdapter.addonData(response.recommendationList);
			}
		});
	}
}
