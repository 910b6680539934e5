/*
 * Shows whom the signed-in user follows, using the shared person list screen with its title and
 * count footer. A reset fetches page 1, replaces the adapter rows and records totalCount in
 * mCount. The base class uses mCount to decide whether loading more is allowed. A load-more
 * fetches the adapter's current page and appends the rows it gets.
 */
package gartanix.club.geton.layout.mine.person;

import android.os.Bundle;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.R;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;

public class FollwosActivity extends PersonListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topname.setText(getString(R.string.follow));
        // The base onCreate has already built footText through init(), which is why this can run
        // here. The text falls back to the count passed in the intent until the reset response
        // arrives.
        footText.setText(getIntent().getStringExtra("count") + getString(R.string.followsnumb));
    }

    @Override
    protected void onResetData(PullToRefreshListView listview) {
        AppRequest<MineReq.MyFollowsResp> req = MineReq.getFollows(mAccount.userId, "1");
        req.run(mRequestQueue, new Response.Listener<MineReq.MyFollowsResp>() {
            @Override
            public void onResponse(MineReq.MyFollowsResp response) {
                adapter.resetData(response.followList);
                // Storing the total here lets the base last-item listener stop paging when the
                // adapter reaches it.
                mCount = response.totalCount;
                footText.setText(response.totalCount + getString(R.string.followsnumb));
            }
        }).addListener(listview);
    }

    @Override
    protected void onLoadMore() {
        // The page comes from adapter.getPage(), turned into a string.
        AppRequest<MineReq.MyFollowsResp> req = MineReq.getFollows(mAccount.userId, "" + adapter.getPage());
        req.run(mRequestQueue, new Response.Listener<MineReq.MyFollowsResp>() {
            @Override
            public void onResponse(MineReq.MyFollowsResp response) {
                adapter.addonData(response.followList);
            }
        });
    }
}
