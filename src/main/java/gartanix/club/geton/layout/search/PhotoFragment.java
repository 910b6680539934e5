/*
 * Search tab that shows a horizontal strip of recommended tags above a pull-to-refresh list of
 * rows holding up to three photos each. onCreateView inflates and binds only once and caches the
 * root, so later calls return the same view. initHeader builds the tag strip, starts its request
 * and adds it as the list header. refreshData and loadMore fetch photo pages and consult the
 * shared injected state before sending, so neither starts a request while one is reported running.
 * Tapping a tag opens TagDetailActivity, and the check-all link opens FeedTagActivity.
 */
package gartanix.club.geton.layout.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.recycler.HotFeedTagAdapter;

public class PhotoFragment extends Fragment {

    @Bind(R.id.list)
    PullToRefreshListView list;

    @Inject
    RequestQueue mQueue;

    /**
     * Kept after the first inflate so that recreating the view reuses it rather than binding again
     * and adding a second header.
     */
    View root;

    ViewAdapter<SearchReq.SearchPhotoItem[]> mAdapter;

    @Inject
    StateListener.ReqState state;

    /**
     * mRecoAdapter is assigned only when the hot-tag response arrives. The recycler has no adapter
     * before then, so no tap can reach this listener while mRecoAdapter is still null.
     */
    HotFeedTagAdapter.MyItemClickListener onItemClick = new HotFeedTagAdapter.MyItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            startActivity(new Intent(getActivity(), TagDetailActivity.class)
                    .putExtra("tagName", mRecoAdapter.getData(position).tagName));
        }
    };
    RecyclerView recycle;
    HotFeedTagAdapter mRecoAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != root)
            return root;
        root = inflater.inflate(R.layout.fragment_search_photo, null);

        GuiceHelper.bind(this, root);

        mAdapter = new ViewAdapter<SearchReq.SearchPhotoItem[]>(getActivity(), R.layout.fragment_photo_list_cell) {
            @Override
            protected ViewHolder<SearchReq.SearchPhotoItem[]> obtainHolder() {
                return new PhotoItemViewHolder(mQueue, getActivity());
            }
        };
        // Runs after binding because it uses list and mQueue. It also runs before setAdapter,
        // since older Android versions accept ListView headers only before an adapter is set.
        initHeader();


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

        list.setRefreshing();
        refreshData();

        return root;
    }


    void initHeader() {

        // This local root shadows the field and holds only the header layout.
        View root = (LayoutInflater.from(getActivity())).inflate(R.layout.search_top_recommend_tag, null);
        recycle = (RecyclerView) root.findViewById(R.id.recycler);
        // A horizontal linear layout turns the recycler into a single scrolling row of tags.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle.setLayoutManager(manager);
        recycle.setItemAnimator(new DefaultItemAnimator());
        root.findViewById(R.id.check_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FeedTagActivity.class));
            }
        });

        loadRecommandData();

        list.getRefreshableView().addHeaderView(root);
    }

    void loadRecommandData() {

        TagReq.hotTag().run(mQueue, new Response.Listener<TagReq.TagListResp>() {
            @Override
            public void onResponse(TagReq.TagListResp response) {
                // A new adapter is built from each response's tag list and replaces any earlier
                // one.
                mRecoAdapter = new HotFeedTagAdapter(getActivity(), response.tagList, onItemClick, mQueue);
                recycle.setAdapter(mRecoAdapter);
            }
        });
    }


    void refreshData() {
        // While a photo request is running, a pull only ends the indicator and sends nothing new.
        if (state.isRunning()) {
            list.onRefreshComplete();
        } else {
            SearchReq.searchPhoto(1).run(mQueue, new Response.Listener<SearchReq.FeedPhotoResq>() {
                @Override
                public void onResponse(SearchReq.FeedPhotoResq response) {
                    // A null response or list leaves the current rows unchanged, but the indicator
                    // still ends.
                    if (null != response && null != response.newFeedsList)
                        mAdapter.resetData(Util.packageData(response.newFeedsList));
                    list.onRefreshComplete();
                }
            }).addListener(state, list);
        }
    }

    void loadMore() {
        // Reaching the last row during a running request is ignored, not queued.
        if (!state.isRunning()) {
            SearchReq.searchPhoto(mAdapter.getPage()).run(mQueue, new Response.Listener<SearchReq.FeedPhotoResq>() {
                @Override
                public void onResponse(SearchReq.FeedPhotoResq response) {
                    if (null != response && null != response.newFeedsList)
                        mAdapter.addonData(Util.packageData(response.newFeedsList));
                }
            }).addListener(state);
        }
    }

}
