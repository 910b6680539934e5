/*
 * Lists a group's members from the server, taking the group id and a permission flag from the
 * launching intent. With permission, tapping another member opens a menu to remove them or make
 * them a manager, and after either request answers, the whole list is fetched again. Requests go
 * through the injected Volley queue, and the injected Account tells whether a tapped member is the
 * current user.
 */
package gartanix.club.geton.layout.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.GroupReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.view.dlg.PopMenu;

public class GroupMemberActivity extends Activity {

    @Bind(R.id.list)
    ListView list;

    @Inject
    RequestQueue mQueue;
    @Inject
    Account mAccount;

    ViewAdapter<GroupReq.GroupMemberItem> adapter;
    String mGroupId;
    boolean mHasPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        GuiceHelper.bind(this);
        mGroupId = getIntent().getStringExtra("groupId");
        // Only the exact string "1" grants permission; a missing extra or any other value leaves
        // management off.
        mHasPermission = "1".equals(getIntent().getStringExtra("hasPermission"));
        adapter = new ViewAdapter<GroupReq.GroupMemberItem>(this, R.layout.item_group_member) {
            @Override
            protected ViewHolder<GroupReq.GroupMemberItem> obtainHolder() {
                return new GroupMemberViewHolder(mQueue);
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final GroupReq.GroupMemberItem item = adapter.getData(position);
                // Without permission, or on the user's own row, the tap does nothing, so nobody
                // can manage themselves.
                if (!mHasPermission || mAccount.isMine(item.userId)) return;
                new PopMenu(GroupMemberActivity.this, R.menu.menu_group_member, new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        manage(menuItem.getItemId(), item);
                        return false;
                    }
                }).show();
            }
        });
        loadMembers();
    }

    void loadMembers() {
        GroupReq.groupMembers(mGroupId).run(mQueue, new Response.Listener<GroupReq.GroupMemberResp>() {
            @Override
            public void onResponse(GroupReq.GroupMemberResp response) {
                // The response replaces the adapter's data outright instead of merging.
                adapter.resetData(response.groupUsers);
            }
        });
    }

    void manage(int itemId, GroupReq.GroupMemberItem item) {
        // Any menu item other than remove_member leads to the set-manager request, so a new menu
        // entry would also send that request.
        AppRequest<AppRequest.RespResult> req = itemId == R.id.remove_member
                ? GroupReq.groupRemoveMember(mGroupId, item.userId)
                : GroupReq.groupSetManager(mGroupId, 1, item.userId);//1:管理员
        req.run(mQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {
                // The list is fetched again so that the change shows.
                loadMembers();
            }
        });
    }
}
