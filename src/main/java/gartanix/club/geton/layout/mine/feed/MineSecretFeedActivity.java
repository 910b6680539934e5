/*
 * Shows a user's feed items in a pull-to-refresh grid and loads them from the server one page at a
 * time. onCreate reads the userId extra, builds a ViewAdapter whose holders show each item's photo
 * and a video marker, and requests page 1. load fetches one page and either replaces the adapter's
 * data (page 1) or appends to it. Reaching the last visible item calls load with the adapter's
 * page. Tapping an item opens FeedDetailActivity with that item serialized to JSON.
 */
package gartanix.club.geton.layout.mine.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.module.Mine;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.utils.UIL;

public class MineSecretFeedActivity extends Activity {

    @Bind(R.id.gridview)
    PullToRefreshGridView gridView;
    @Inject
    RequestQueue mRequestQueue;

    ViewAdapter<MineReq.UserNewFeedsItem> adapter;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_secret_feed);
        // gridView and mRequestQueue are first used after this call, by the adapter setup and by
        // load(1).
        GuiceHelper.bind(this);
        userId = getIntent().getStringExtra("userId");
        adapter = new ViewAdapter<MineReq.UserNewFeedsItem>(this, R.layout.item_mine_dynamic_gridview) {
            @Override
            protected ViewHolder<MineReq.UserNewFeedsItem> obtainHolder() {
                return new MineDynamicGridViewViewHolder(MineSecretFeedActivity.this) {
                    @Override
                    public void load(int position, MineReq.UserNewFeedsItem d) {
                        // The video marker is shown only when feedVideo is neither null nor "";
                        // both of those cases hide it.
                        video.setVisibility(d.feedVideo == null || d.feedVideo.equals("") ? View.GONE : View.VISIBLE);
                        UIL.displayImage(d.feedPhoto, 3, item, mRequestQueue, R.color.gray);//私密动态也显示图片
                    }
                };
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // adapter.getPage() supplies the page number to request. Any page other than 1 is
                // appended, so repeated last-item events keep extending the grid.
                load(adapter.getPage());
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list item is passed through Mine.setitem before it is serialized into the
                // feedDetail extra that FeedDetailActivity reads.
                MineReq.UserNewFeedsItem item = Mine.setitem(adapter.getList().get(position));
                startActivity(new Intent(MineSecretFeedActivity.this, FeedDetailActivity.class)
                        .putExtra("feedDetail", new Gson().toJson(item)));
            }
        });
        load(1);
    }

    void load(final int page) {
        // userId and the page number are sent as strings, so page 2 goes out as "2".
        MineReq.userNewFeeds(userId, "1", page + "", "18").run(mRequestQueue, new Response.Listener<MineReq.UserNewFeedsResq>() {
            @Override
            public void onResponse(MineReq.UserNewFeedsResq response) {
                // Page 1 replaces the list instead of appending, so loading from the top again
                // does not duplicate items. Every later page is appended.
                if (page == 1) adapter.resetData(response.newFeedsList);
                else adapter.addonData(response.newFeedsList);
            }
        });
    }
}
