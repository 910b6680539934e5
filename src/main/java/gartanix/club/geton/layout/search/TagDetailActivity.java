/*
 * Shows the photos for the tag passed in the "tagName" extra. A single pull-to-refresh list
 * switches between a grid adapter of photo rows and a list adapter of feed items. The grid icon's
 * selected state is the mode flag: grid() and flow() swap the adapter, and refreshGridData,
 * gridLoadMore and the item click listener all branch on grid.isSelected(). Pulling down reloads
 * page 1, and reaching the last item requests the active adapter's getPage(). Each adapter keeps
 * its own data, so switching modes keeps what was already loaded.
 */
package gartanix.club.geton.layout.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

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
import gartanix.club.geton.layout.feed.FeedItemViewHolder;
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.module.FeedItem;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;

public class TagDetailActivity extends Activity {

    @Inject    RequestQueue mQueue;
    @Inject    StateListener.ReqState state;

    @Bind(R.id.topname)         TextView topName;
    @Bind(R.id.hot_tag_pic)     ImageView hotPic;
    @Bind(R.id.hot_tag_content) TextView hotContent;
    @Bind(R.id.count)           TextView photoCount;

    @Bind(R.id.grid)            ImageView grid;
    @Bind(R.id.flow)            ImageView flow;
    @Bind(R.id.list)            PullToRefreshListView gridView;

    /**
     * Read from the intent in onCreate and sent with every grid and list request.
     */
    String mTagName = "";
    boolean mIsRecommend = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail);
        GuiceHelper.bind(this);

        mTagName = getIntent().getStringExtra("tagName");
        mIsRecommend = getIntent().getBooleanExtra("isRecommand", false);
        topName.setText("#" + mTagName);

        // Starts in grid mode; every later branch reads grid.isSelected().
        grid.setSelected(true);

        initGridAdapter();
        initListAdapter();

        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(getOnItemClickListener());
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refreshGridData();
            }
        });
        gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override public void onLastItemVisible() {
                gridLoadMore();
            }
        });

        gridView.setRefreshing();
        // At this point the list adapter is empty, so refreshGridData sends both the grid and list
        // requests and the flow list is filled ahead of time.
        refreshGridData();
    }

    /**************************************************
     *                    grid
     **************************************************/
    ViewAdapter<SearchReq.SearchPhotoItem[]> gridAdapter;

    void initGridAdapter(){
        // Each grid row holds an array of SearchPhotoItem, built by Util.packageData from the flat
        // feed list in the response.
        gridAdapter = new ViewAdapter<SearchReq.SearchPhotoItem[]>(this,R.layout.fragment_photo_list_cell) {
            @Override protected ViewHolder<SearchReq.SearchPhotoItem[]> obtainHolder() {
                return new PhotoItemViewHolder(mQueue, TagDetailActivity.this);
            }
        };
    }

    /**************************************************
     *                    list
     **************************************************/
    ViewAdapter<FeedItem> listAdapter;

    void initListAdapter() {
        listAdapter = new ViewAdapter<FeedItem>(this, R.layout.fragment_feed_follow_cell) {
            @Override protected ViewHolder<FeedItem> obtainHolder() {
                return new FeedItemViewHolder(mQueue, TagDetailActivity.this, false);
            }
        };
    }

    /**
     * Opens FeedDetailActivity with the tapped feed as JSON from Util.getDetailJson. In flow mode
     * the adapter index is position - 1; a tap at list position 3 opens listAdapter item 2.
     */
    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (grid.isSelected()) return; // a grid row holds three feeds; its photos open their own
                startActivity(new Intent(TagDetailActivity.this, FeedDetailActivity.class)
                        .putExtra("feedDetail", Util.getDetailJson(
                                listAdapter.getData(grid.isSelected() ? position : position - 1))));
            }
        };
    }

    /**
     * Loads page 1. The grid request runs only in grid mode. The list request runs in flow mode,
     * or in grid mode while the list adapter is still empty.
     */
    void refreshGridData() {
        if(grid.isSelected())
            FeedReq.feedByTagGrid(mTagName, 1).run(mQueue, new Response.Listener<SearchReq.SearchPhotoResq>() {
                @Override public void onResponse(SearchReq.SearchPhotoResq searchPhotoResq) {
                    // The count text joins R.string.total, totalCount and R.string.photo_count; a
                    // totalCount of 42 puts "42" between the two strings.
                    photoCount.setText(getString(R.string.total) + searchPhotoResq.totalCount + getString(R.string.photo_count));
                    gridAdapter.resetData(Util.packageData(searchPhotoResq.newFeedsList));

                    // The hot picture and text are made visible only when the response has
                    // non-empty values, and nothing here hides them again, so a later empty
                    // response leaves the earlier ones on screen.
                    if(searchPhotoResq.photoUrl!=null && searchPhotoResq.photoUrl.length()>0){
                        hotPic.setVisibility(View.VISIBLE);
                        UIL.displayImage(searchPhotoResq.photoUrl, hotPic, mQueue);
                    }

                    if(searchPhotoResq.context!=null && searchPhotoResq.context.length()>0){
                        hotContent.setVisibility(View.VISIBLE);
                        hotContent.setText(searchPhotoResq.context);
                    }
                    // Both responses call onRefreshComplete, so when both requests run the spinner
                    // stops at whichever reply arrives first.
                    gridView.onRefreshComplete();
                }
            }).addListener(state, grid);

        if(listAdapter.getCount()==0 || !grid.isSelected())
            FeedReq.feedByTagList(mTagName, 1).run(mQueue, new Response.Listener<FeedReq.FeedListResp>() {
                @Override public void onResponse(FeedReq.FeedListResp feedListResp) {
                    listAdapter.resetData(feedListResp.newFeedsList);
                    gridView.onRefreshComplete();
                }
            });
    }

    void gridLoadMore() {
        // Requests the active adapter's getPage() and appends the results with addonData instead
        // of replacing them; neither branch calls onRefreshComplete.
        if(grid.isSelected())
            FeedReq.feedByTagGrid(mTagName, gridAdapter.getPage()).run(mQueue, new Response.Listener<SearchReq.SearchPhotoResq>() {
                @Override public void onResponse(SearchReq.SearchPhotoResq searchPhotoResq) {
                    gridAdapter.addonData(Util.packageData(searchPhotoResq.newFeedsList));
                }
            });

        else
            FeedReq.feedByTagList(mTagName, listAdapter.getPage()).run(mQueue, new Response.Listener<FeedReq.FeedListResp>() {
                @Override public void onResponse(FeedReq.FeedListResp feedListResp) {
                    listAdapter.addonData(feedListResp.newFeedsList);
                }
            });
    }

    /**************************************************
     *                    事件
     **************************************************/
    @OnClick(R.id.grid)
    void grid(){
        // Switching back to grid only swaps the adapter and sends no request; the rows loaded
        // earlier stay.
        grid.setSelected(true);
        flow.setSelected(false);
        gridView.setAdapter(gridAdapter);
    }

    @OnClick(R.id.flow)
    void flow(){
        grid.setSelected(false);
        flow.setSelected(true);
        gridView.setAdapter(listAdapter);
        // The refreshing state is shown only when the flow list has never been filled.
        if(listAdapter.getCount()==0)
            gridView.setRefreshing();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        gridAdapter = null;
        listAdapter = null;
    }
}
