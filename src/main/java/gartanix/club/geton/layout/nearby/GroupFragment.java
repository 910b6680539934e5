/*
 * Shows groups in a pull-to-refresh grid, loaded from MineReq when userId is empty and from
 * NearByReq otherwise. Pulling down reloads page 1 and replaces the adapter data. Reaching the
 * last item fetches the adapter's next page and appends it until the count reaches the reported
 * total. One injected ReqState is shared by both paths, so a second request is not started while
 * one runs. The first location event after creation triggers a refresh through onItemUpdate.
 * Tapping a cell opens GroupDetailActivity.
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
import android.widget.GridView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.layout.group.GroupDetailActivity;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.NearByReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;

public class GroupFragment extends Fragment {

    /**
     * Shared by refershData and loadMore; isRunning keeps the two from overlapping.
     */
    @Inject
    StateListener.ReqState state;
    @Inject
    RequestQueue mQueue;
    @Inject
    LocationDevice locate;
    @Bind(R.id.list)
    PullToRefreshGridView list;
    @Bind(R.id.foot)
    View footer; //加载提示
    ViewAdapter<NearByReq.GroupItem> mAdapter;
    /**
     * Cleared only in onItemUpdate, so the location-driven refresh happens once per fragment
     * instance.
     */
    boolean   isFirstUpdate = true; //是否还未因定位更新而刷新过
    String    userId;
    /**
     * Total reported by the last page-1 response. It starts at 0, so before any refresh, an empty
     * adapter counts as having no more data.
     */
    int       mTotalCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_group, null);
        GuiceHelper.bind(this, view);
        // Registers the fragment so that its @Subscribe method onItemUpdate receives
        // LocationDevice events.
        LocationDevice.register(this);

        // getArguments must not be null. When the key is absent, the logged-in account's userId is
        // used.
        userId = getArguments().getString("userId",
                                          AppRequest.sAccount.userId);  //获取个人页面中等入口的usreId
        mAdapter = new ViewAdapter<NearByReq.GroupItem>(getActivity(),
                                                        R.layout.fragment_nearby_group_cell) {
            @Override
            protected ViewHolder<NearByReq.GroupItem> obtainHolder() {
                return new GroupViewHolder(mQueue);
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(getOnItemClickListener());
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                refershData();
            }
        });
        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
        // Without location, loading waits for the first location event in onItemUpdate.
        if (locate.isLocationEnabled()) { list.setRefreshing(); refershData(); }        //如果已经开了gps或者网络定位，自动下拉刷新
        return view;
    }

    void refershData() {
        // A request is already in flight, so only the pull animation is ended, and it does not
        // stay spinning.
        if (state.isRunning()) list.onRefreshComplete();
        else {
            AppRequest<NearByReq.NearByGroupResp> req;
            // An empty userId selects MineReq; any other value uses NearByReq. Both fetch page 1,
            // which resetData then uses to replace the grid.
            if (userId.equals("")) req = MineReq.getGroup(1);       //个人页面的拼车圈
            else req = NearByReq.nearbyGroup(1);//发现页面的
            req.run(mQueue, new Response.Listener<NearByReq.NearByGroupResp>() {
                @Override
                public void onResponse(NearByReq.NearByGroupResp resp) {
                    mTotalCount = resp.totalCount;
                    mAdapter.resetData(resp.groupList);
                }
            }).addListener(state, list);
        }
    }

    void loadMore() {
        if (!state.isRunning()) {
            // Exact equality stops paging. For example, with a total of 25 and 25 cells, the
            // footer hides and the no-more-data toast shows.
            if (mTotalCount == mAdapter.getCount()) {
                footer.setVisibility(View.GONE);
                Util.toastShow(getActivity(), getString(R.string.no_more_data));
            } else {
                footer.setVisibility(View.VISIBLE);
                if (userId.equals("")) {
                    // The adapter's getPage supplies the page to request. The response appends
                    // through addonData and hides the footer.
                    MineReq.getGroup(mAdapter.getPage())
                           .run(mQueue, new Response.Listener<NearByReq.NearByGroupResp>() {
                               @Override
                               public void onResponse(NearByReq.NearByGroupResp resp) {
                                   footer.setVisibility(View.GONE);
                                   mAdapter.addonData(resp.groupList);
                               }
                           })
                           .addStateListener(state);
                }else {
                    NearByReq.nearbyGroup(mAdapter.getPage())
                            .run(mQueue, new Response.Listener<NearByReq.NearByGroupResp>() {
                                @Override
                                public void onResponse(NearByReq.NearByGroupResp resp) {
                                    footer.setVisibility(View.GONE);
                                    mAdapter.addonData(resp.groupList);
                                }
                            })
                            .addListener(state);
                }
            }
        }
    }

    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the tapped item's groupId and distance as extras.
                startActivity(new Intent(getActivity(), GroupDetailActivity.class)
                                      .putExtra("groupId", mAdapter.getData(position).groupId)
                                      .putExtra("distance", mAdapter.getData(position).distance));
            }
        };
    }

    @Subscribe
    public void onItemUpdate(LocationDevice dev) {
        // Null events and any event after the first are ignored. If onCreateView already started a
        // refresh, refershData just ends the pull animation.
        if (dev != null && isFirstUpdate) {
            list.setRefreshing();
            refershData();
            isFirstUpdate = false;
        }
    }
}
