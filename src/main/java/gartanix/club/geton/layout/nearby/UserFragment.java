/*
 * Shows nearby users in a pull-to-refresh list, under a header that links to all recommended
 * users. onCreateView binds views and services and registers for location events. It then starts
 * the first refresh if location is enabled; otherwise it shows the location-off view until
 * onItemUpdate receives the first location. refreshData reloads page 1 with the injected
 * SearchFilter, and loadMore appends the adapter's next page until the row count reaches the
 * server's total. Both methods check the shared ReqState first and issue no request while it
 * reports one running.
 */
package gartanix.club.geton.layout.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.NearByReq;
import gartanix.club.geton.module.SearchFilter;
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.recycler.EffectContentAdapter;

public class UserFragment extends Fragment {
	@Bind(R.id.list) PullToRefreshListView list;
	@Bind(R.id.foot) View footer;
	ViewAdapter<NearByReq.NearByUserItem> mAdapter;
	@Bind(R.id.location_not_enabled) View locationNotEnabled;
	@Bind(R.id.id_tv_loadingmsg) TextView loadingMsg;
	@Inject StateListener.ReqState state;
	@Inject RequestQueue mQueue;
	/**
	 * This is the server's total user count from the last refresh. It starts at 0 until the first
	 * response arrives.
	 */
	int mTotalCount;
	List<SearchReq.RecommendUserItem> items;

	@Inject SearchFilter filter;
	@Inject LocationDevice locate;
	/**
	 * Limits onItemUpdate to reacting only once.
	 */
	boolean isFirstUpdate = true;

	EffectContentAdapter.MyItemClickListener onItemClick = new EffectContentAdapter.MyItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("userId", items.get(position).userId));
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_nearby_user, null);
		GuiceHelper.bind(this, root);
		// Registers this fragment so that its @Subscribe method onItemUpdate receives location
		// events.
		LocationDevice.register(this);
		mAdapter = new ViewAdapter<NearByReq.NearByUserItem>(getActivity(), R.layout.fragment_nearby_user_cell) {
			@Override
			protected ViewHolder<NearByReq.NearByUserItem> obtainHolder() {
				return new UserItemViewHolder(mQueue, getActivity());
			}
		};
		// The header is added before setAdapter because older Android ListViews refuse headers
		// added after an adapter is set. It sits above the data rows and shifts click positions.
		initHeaderView();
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
		// With location off, no request is made. The list shows locationNotEnabled as its empty
		// view along with the locating message, and onItemUpdate starts the first load later.
		if (!locate.isLocationEnabled()) {
			list.setEmptyView(locationNotEnabled);
			loadingMsg.setText(R.string.locating);
		} else {
			list.setRefreshing();
			refreshData();
		}
		return root;
	}

	void initHeaderView() {
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.nearby_top_recommend_user, null);
		TextView all = (TextView) root.findViewById(R.id.all);
		list.getRefreshableView().addHeaderView(root);
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), RecommendUserActivity.class));
			}
		});
	}

	void refreshData() {
		// While a request runs, only the spinner is stopped, so the pull gesture ends without
		// starting a second fetch.
		if (state.isRunning()) {
			list.onRefreshComplete();
		} else {
			NearByReq.nearbyUser(1, filter).run(mQueue, new Response.Listener<NearByReq.NearByUserResp>() {
				@Override
				public void onResponse(NearByReq.NearByUserResp response) {
					mAdapter.resetData(response.userList);
					// loadMore compares mTotalCount with the row count to decide whether more
					// pages exist.
					mTotalCount = response.totalCount;
					// A successful response means location works, so the location-off view is
					// hidden.
					locationNotEnabled.setVisibility(View.GONE);
				}
			}).addListener(state, list);
		}
	}

	void loadMore() {
		if (!state.isRunning()) {
			// Equal counts mean every user is already shown. For example, a total of 40 with 40
			// rows hides the footer and shows the no_more_data toast instead of requesting. Before
			// the first response both counts are 0, which also reports no more data.
			if (mTotalCount == mAdapter.getCount()) {
				footer.setVisibility(View.GONE);
				Util.toastShow(getActivity(), getString(R.string.no_more_data));
			} else {
				// The footer stays visible while the page loads and is hidden again in onResponse.
				footer.setVisibility(View.VISIBLE);
				NearByReq.nearbyUser(mAdapter.getPage(), filter).run(mQueue, new Response.Listener<NearByReq.NearByUserResp>() {
					@Override
					public void onResponse(NearByReq.NearByUserResp response) {
						footer.setVisibility(View.GONE);
						mAdapter.addonData(response.userList);
					}
				}).addListener(state);
			}
		}
	}

	AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The reported position includes the rows before the data, and the code treats two
				// such rows as coming before item 0. Position 2 opens the first user, positions 0
				// and 1 do nothing, and a null item is skipped.
				if ((position - 2) >= 0
						&& mAdapter.getData(position - 2) != null)
					startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("userId", mAdapter.getData(position - 2).userId));
			}
		};
	}

	/**定位成功时，会调用**/
	@Subscribe
	public void onItemUpdate(LocationDevice locate) {
		// Only the first non-null location starts a load. Later fixes are ignored so the list is
		// not reloaded on every update.
		if (locate != null && isFirstUpdate) {
			list.setRefreshing();
			refreshData();
			isFirstUpdate = false;
		}
	}
}
