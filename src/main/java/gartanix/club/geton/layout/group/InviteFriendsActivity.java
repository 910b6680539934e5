/*
 * Lets a group manager pick friends and send them group invitations in one request. onCreate sets
 * up a paged list of the signed-in account's friends and loads page 1. Pulling the list reloads
 * it, and reaching the last item appends the next page. Tapping a row toggles its isSigned flag
 * and keeps the users list in step with the checked items. sure() collects those user ids and
 * posts them with the group id taken from the intent.
 */
package gartanix.club.geton.layout.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.feed.FriendsAtViewHolder;
import gartanix.club.geton.module.GroupReq;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.QueryReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class InviteFriendsActivity extends Activity {

    @Inject
    RequestQueue mQueue;
    @Bind(R.id.list)
    PullToRefreshListView list;
    ViewAdapter<QueryReq.QueryMyFollowItem> mAdapter;
    /**
     * Holds the items currently checked. sure() reads only this list, not the adapter's data.
     */
    List<QueryReq.QueryMyFollowItem> users = new ArrayList<>();
    @Bind(R.id.operate1)
    TextView sure;

    String mGroupId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_invite_friends);
        GuiceHelper.bind(this);
        sure.setText(R.string.sure);
        mGroupId = getIntent().getStringExtra("groupId");
        mAdapter = new ViewAdapter<QueryReq.QueryMyFollowItem>(this, R.layout.activity_atfriend_cell) {

            @Override
            protected ViewHolder<QueryReq.QueryMyFollowItem> obtainHolder() {
                return new FriendsAtViewHolder(mQueue, InviteFriendsActivity.this, true);
            }

        };
        list.setAdapter(mAdapter);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMore();
            }
        });
        list.setOnItemClickListener(getOnItemClickListener());
        // The refresh indicator is shown, and page 1 is requested at once.
        list.setRefreshing();
        refresh();
    }

    void refresh() {
        // Always requests page "1" and replaces the adapter's data. The checked list is cleared
        // first so it holds no items that are no longer shown.
        MineReq.getFriends(AppRequest.sAccount.userId,"1").run(mQueue, new Response.Listener<MineReq.MyFriendsResp>() {
            @Override
            public void onResponse(MineReq.MyFriendsResp response) {
                users.clear();
                mAdapter.resetData(response.friendList);
                list.onRefreshComplete();
            }
        });
    }

    void loadMore() {
        // The next page number comes from the adapter's own page count, turned into a string. The
        // response is appended, and the checked list is kept.
        MineReq.getFriends(AppRequest.sAccount.userId, mAdapter.getPage() + "").run(mQueue, new Response.Listener<MineReq.MyFriendsResp>() {
            @Override
            public void onResponse(MineReq.MyFriendsResp response) {
                mAdapter.addonData(response.friendList);
            }
        });
    }

    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView puts a header row before the data, so the first friend
                // arrives as position 1 and maps to index 0.
                QueryReq.QueryMyFollowItem item = mAdapter.getData(position - 1);
                // Membership in users follows the flag before it flips: a checked item is removed
                // and an unchecked one is added. remove matches by equals, here the same item
                // object the adapter returned.
                if (item.isSigned) {
                    users.remove(item);
                } else {
                    users.add(item);
                }
                item.isSigned = !item.isSigned;
                item.publish();
            }
        };
    }

    @OnClick(R.id.operate1)
    void sure() {
        // With nothing checked, an empty id list is still sent.
        int size = users.size();
        List<String> userList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            QueryReq.QueryMyFollowItem item = users.get(i);
            userList.add(item.userId);
        }
        GroupReq.inviteFriends(mGroupId, userList).run(mQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {
                // On a successful response the screen finishes and then shows the toast, using
                // this activity as context. A waiting dialog follows the request.
                finish();
                Util.toastShow(InviteFriendsActivity.this, getString(R.string.invite_has_send));
            }
        }).addListener(new WaitingDlg(this, "", "", true));
    }
}
