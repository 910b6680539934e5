/*
 * Shows one user's posts in a grid. pullDown loads the first page and loadMore loads later pages,
 * both through Volley. Public post ids and videos are collected in openFeedId and openFeedVideo,
 * and private post ids in privateFeedId. The public lists are handed to the viewer screen when a
 * public tile is tapped. mTotalCount lets loadMore stop once every post is in the grid, and
 * onActivityResult removes a post the viewer reports as deleted, both from the grid and from the
 * side lists.
 */
package gartanix.club.geton.layout.mine.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;
import expand.volley.StateRequest;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import java.util.ArrayList;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.UserUpdate;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.SrcollGridView;

public class MineDynamicFragment extends Fragment  implements UserUpdate {
    String userId;
    boolean isMine;
    @Bind(R.id.mine_dynamic_gridview)
    SrcollGridView gridView;
    @Bind(R.id.mine_dynamic_none)
    LinearLayout noneLinear;
    ViewAdapter<MineReq.UserNewFeedsItem> adapter;
    MineReq.UserNewFeedsResq feed;
    @Inject RequestQueue mRequestQueue;
    @Inject StateListener.ReqState state;
    /**
     * openFeedId and openFeedVideo run in parallel: index i in both refers to the same public
     * post, and onActivityResult relies on this.
     */
    ArrayList<String>openFeedId = new ArrayList<>();
    ArrayList<String>openFeedVideo = new ArrayList<>();
    /**
     * Holds ids of feedType 1 posts. Only its emptiness is read here, to adjust the position sent
     * to the viewer.
     */
    ArrayList<String>privateFeedId = new ArrayList<>();
    @Inject Account mAccount;
    @Bind(R.id.no_feed) TextView noFeed;
    /**
     * Total post count from the first page's response, lowered by one for each post deleted in the
     * viewer.
     */
    int mTotalCount;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine_dynamic,null);
        GuiceHelper.bind(this,root);
        MineReq.UserDetails.register(this);
        MineReq.UserNewFeedsResq.register(this);
        userId = getArguments().getString("userId");
        isMine = getArguments().getBoolean("isMine");
        // obtainHolder is overridden because the holder needs the activity passed to its
        // constructor.
        adapter = new ViewAdapter<MineReq.UserNewFeedsItem>(getActivity(),R.layout.item_mine_dynamic_gridview) {
            @Override
            protected ViewHolder obtainHolder() {
                return new MineDynamicGridViewViewHolder(MineDynamicFragment.this.getActivity());
            }

        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // feedType 1 marks a private post: the secret feed screen opens only when
                // relationWithMe is 4 or more, and otherwise the tap does nothing.
                if (adapter.getList().get(position).feedType==1){
                    if (AppRequest.sAccount.relationWithMe>=4) {
                        startActivity(new Intent(getActivity(), MineSecretFeedActivity.class).putExtra("userId", userId));
                    }
                }
                if (adapter.getList().get(position).feedType == 0) {
                    // The position sent depends on whether any private ids were collected. For
                    // example, with privateFeedId empty, tapping tile 0 sends 1; with private
                    // posts present, tapping tile 3 sends 3.
                    startActivityForResult(new Intent(getActivity(), ShowUserFeedActivity.class).putStringArrayListExtra("feed", openFeedId)
                            .putExtra("position", privateFeedId.size() == 0 ? position + 1 : position).putExtra("userId", userId)
                            .putExtra("totalCount",mTotalCount)
                            .putStringArrayListExtra("feedVideo", openFeedVideo), 1);
                }
            }
        });
        pullDown(null);
        return root;
    }
    /**
     * On a UserDetails event the grid is only redrawn, so each tile's load runs again.
     */
    @Subscribe
    public void updata(MineReq.UserDetails resq){
        adapter.notifyDataSetChanged();
    }
    /**
     * Keeps the last response, switches between the grid and the empty view, and then files the
     * items into the side lists. An empty list shows no_feed on the account's own profile and
     * no_feed_other on anyone else's.
     */
    public void getData(MineReq.UserNewFeedsResq resq) {
        feed = resq;
        int size = resq.newFeedsList.size();
        if (size == 0) {
            gridView.setVisibility(View.GONE);
            noneLinear.setVisibility(View.VISIBLE);
            noFeed.setText(userId.equals(mAccount.userId) ? R.string.no_feed : R.string.no_feed_other);
        } else {
            gridView.setVisibility(View.VISIBLE);
            noneLinear.setVisibility(View.GONE);
        }
        distinguishData(resq);
    }

    void distinguishData(MineReq.UserNewFeedsResq resq) {
        // When the adapter's page is 2, the three lists are replaced with empty ones before this
        // response is added; at any other page the response's items are appended to the existing
        // lists.
        if (adapter.getPage()==2) {
            openFeedId = new ArrayList<>();
            openFeedVideo = new ArrayList<>();
            privateFeedId = new ArrayList<>();
        }
        int size = resq.newFeedsList.size();
        for (int j = 0; j <size; j++) {
            MineReq.UserNewFeedsItem item = resq.newFeedsList.get(j);
            if (item.feedType == 1) {
                privateFeedId.add(item.feedId);
            } else {
                openFeedId.add(item.feedId);
                openFeedVideo.add(item.feedVideo);
            }
        }
    }
    /**
     * Same grid and empty-view switch as in getData, without setting the message text.
     */
    void dataNull(MineReq.UserNewFeedsResq resq){
        if (resq.newFeedsList.size() == 0) {
            gridView.setVisibility(View.GONE);
            noneLinear.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            noneLinear.setVisibility(View.GONE);
        }
    }
    /**
     * Ends the refresh animation at once instead of waiting for the response. It stops with a
     * toast once the adapter count equals mTotalCount. For example, with a total of 20 and 18
     * loaded it fetches the next page; with 20 loaded it only shows the toast.
     */
    public void loadMore(final PullToRefreshScrollView mRefeshView) {
        if (state.isRunning()) {
            mRefeshView.onRefreshComplete();
        } else {
            if (mRefeshView != null) {
                mRefeshView.onRefreshComplete();
            }
            if (mTotalCount==adapter.getCount()){
                Util.toastShow(getActivity(),getString(R.string.no_more_data));
            }else{
                // Asks for 18 posts at the adapter's current page, with the numbers passed as
                // strings.
                AppRequest<MineReq.UserNewFeedsResq> request = MineReq.userNewFeeds(userId, "0", adapter.getPage() + "", "18");
                request.run(mRequestQueue, new Response.Listener<MineReq.UserNewFeedsResq>() {
                    @Override
                    public void onResponse(MineReq.UserNewFeedsResq response) {
                        // An empty page is dropped, leaving the grid and the side lists unchanged.
                        if (response.newFeedsList.size() != 0) {
                            adapter.addonData(response.newFeedsList);
                            distinguishData(response);
                        }
                    }
                }).addListener(state);
            }
        }
    }
    /**
     * Fills in userId and mRequestQueue when they are not set yet, and also tolerates a null
     * state, so it can run without the fields onCreateView normally sets.
     */
    @Override
    public void pullDown(final PullToRefreshScrollView mRefeshView) {
        if (userId == null) {
            userId = AppRequest.sAccount.userId;
        }
        if (mRequestQueue==null){
            mRequestQueue = GuiceHelper.instance(RequestQueue.class);
        }
        // The refresh animation ends before the request is sent, not when the response arrives.
        if (mRefeshView != null) {
            mRefeshView.onRefreshComplete();
        }
        if (state == null || !state.isRunning()) {
            StateRequest<MineReq.UserNewFeedsResq> request = MineReq.getOpenFeeds(userId, 1);
            request.run(mRequestQueue, new Response.Listener<MineReq.UserNewFeedsResq>() {
                @Override
                public void onResponse(MineReq.UserNewFeedsResq response) {
                    // An empty first page only switches to the empty view: the adapter keeps its
                    // old items and mTotalCount keeps its old value.
                    if (response.newFeedsList.size() == 0) {
                        dataNull(response);
                    } else {
                        mTotalCount = response.totalCount;
                        // Stamps the shown user's id onto the first item before the list replaces
                        // the adapter's data.
                        response.newFeedsList.get(0).userId=userId;
                        adapter.resetData(response.newFeedsList);
                        getData(response);
                        dataNull(response);
                    }
                }
            }).addListener(state);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        } else {
            if (requestCode == 1) {
                // Request code 1 comes from the public-post viewer opened in onItemClick, which
                // returns the id of the deleted post.
                String feedId = data.getStringExtra("feedId");
                for (int i = 0; i <adapter.getCount(); i++) {
                    if (adapter.getList().get(i).feedId.equals(feedId)) {
                        adapter.getList().remove(i);
                        adapter.notifyDataSetChanged();
                        // The video is removed at the id's index before the id itself is removed,
                        // because removing the id first would shift the index. mTotalCount drops
                        // with each removal so the end test in loadMore stays in step with the
                        // adapter count.
                        openFeedVideo.remove(openFeedId.indexOf(feedId));
                        openFeedId.remove(feedId);
                        mTotalCount--;
                    }
                }
            }
        }
    }
}
