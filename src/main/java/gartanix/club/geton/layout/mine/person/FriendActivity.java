/*
 * Lists the signed-in user's friends on the shared person list screen. A reset requests page 1,
 * replaces the rows, saves totalCount in mCount and rewrites the footer. A load-more requests the
 * adapter's current page and appends it. The base class only calls load-more while the adapter
 * holds fewer rows than mCount.
 */
package gartanix.club.geton.layout.mine.person;

import android.os.Bundle;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.R;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;

public class FriendActivity extends PersonListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topname.setText(getString(R.string.friend));
        // Runs after super.onCreate because footText is created there. Until a response arrives,
        // the footer shows the intent's "count" extra, which prints as "null" if the extra is
        // missing.
        footText.setText(getIntent().getStringExtra("count") + getString(R.string.friendnumb));
    }

    @Override
    protected void onResetData(PullToRefreshListView listview) {
        AppRequest<MineReq.MyFriendsResp> req = MineReq.getFriends(mAccount.userId, "1");
        req.run(mRequestQueue, new Response.Listener<MineReq.MyFriendsResp>() {
            @Override
            public void onResponse(MineReq.MyFriendsResp response) {
                adapter.resetData(response.friendList);
                // Sets the paging limit that the base class checks before each onLoadMore.
                mCount = response.totalCount;
                footText.setText(response.totalCount + getString(R.string.friendnumb));
            }
        }).addListener(listview);
    }

    @Override
    protected void onLoadMore() {
        // The requested page number is taken from adapter.getPage().
        AppRequest<MineReq.MyFriendsResp> req = MineReq.getFriends(mAccount.userId, "" + adapter.getPage());
        req.run(mRequestQueue, new Response.Listener<MineReq.MyFriendsResp>() {
            @Override
            public void onResponse(MineReq.MyFriendsResp response) {
                adapter.addonData(response.friendList);
            }
        });
    }
}
