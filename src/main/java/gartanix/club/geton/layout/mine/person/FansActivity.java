/*
 * Shows the signed-in user's fans in the shared person list screen and fills in its title and
 * count footer. A reset asks for page 1 and replaces the adapter rows. It also stores totalCount
 * in mCount, which is the limit the base class pages up to. Loading more asks for the adapter's
 * current page and appends those rows.
 */
package gartanix.club.geton.layout.mine.person;

import android.os.Bundle;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.R;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;

public class FansActivity extends PersonListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topname.setText(getString(R.string.fans));
        // footText is only created by the base init() inside super.onCreate, so this line must
        // come after it. The "count" extra is shown until the first response replaces it, and it
        // reads "null" when the extra is absent.
        footText.setText(getIntent().getStringExtra("count") + getString(R.string.fansnumb));
    }

    @Override
    protected void onResetData(PullToRefreshListView listview) {
        AppRequest<MineReq.MyFansResp> req = MineReq.getFans(mAccount.userId, "1");
        req.run(mRequestQueue, new Response.Listener<MineReq.MyFansResp>() {
            @Override
            public void onResponse(MineReq.MyFansResp response) {
                adapter.resetData(response.fansList);
                // Once the adapter holds this many rows, the base class stops calling onLoadMore.
                mCount = response.totalCount;
                footText.setText(response.totalCount + getString(R.string.fansnumb));
            }
        }).addListener(listview);
    }

    @Override
    protected void onLoadMore() {
        // The page number comes from adapter.getPage() and is sent as a string, like the "1" used
        // on reset.
        AppRequest<MineReq.MyFansResp> req = MineReq.getFans(mAccount.userId, "" + adapter.getPage());
        req.run(mRequestQueue, new Response.Listener<MineReq.MyFansResp>() {
            @Override
            public void onResponse(MineReq.MyFansResp response) {
                adapter.addonData(response.fansList);
            }
        });
    }
}
