/*
 * Shows a group's settings and acts on them: toggling message notifications, opening member
 * management or friend invites, reporting the group, and leaving or dismissing it. onCreate reads
 * groupId, groupRoleId and ownerId from the launching intent, and every handler depends on these
 * values. A groupRoleId of 1 or more allows managing and inviting, and owner status comes from
 * comparing ownerId with the signed-in account. Server calls go through the injected RequestQueue,
 * and the exit path also closes GroupDetailActivity through its static instance.
 */
package gartanix.club.geton.layout.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.module.GroupReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.PopMenu;
import gartanix.club.geton.view.dlg.PromptDialog;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class GroupSettingActivity extends Activity {

    @Bind(R.id.switch_button)
    Button switchButton;
    @Bind(R.id.exit)
    TextView exit;

    @Inject
    RequestQueue mQueue;
    @Inject
    Account mAccount;

    /**
     * These defaults hold only until onCreate overwrites them from the intent. getStringExtra
     * returns null for a missing extra, so a missing extra leaves null here.
     */
    String mGroupId = "";
    int mGroupRoleId = 0;
    String mOwnerId = "";
    /**
     * The report category chosen in onReportFeedMenu, read later inside the confirmation callback.
     * A menu id that matches no case leaves the previous value.
     */
    String type ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        // Fields must be bound and injected before the switch and the account are used below.
        GuiceHelper.bind(this);
        mGroupId = getIntent().getStringExtra("groupId");
        // The notification flag is stored per group by appending the group id to the key. It
        // defaults to enabled when nothing has been saved.
        switchButton.setSelected(getSharedPreferences("sp_ip",MODE_PRIVATE).getBoolean("key_group_msg_enabled" + mGroupId,true));
        mGroupRoleId = getIntent().getIntExtra("groupRoleId", 0);
        mOwnerId = getIntent().getStringExtra("ownerId");
        // equals is called on ownerId itself, so the intent must carry that extra. For the owner,
        // the exit control is relabelled as dismiss.
        if (mOwnerId.equals(mAccount.userId)) {
            exit.setText(R.string.dismiss_group);
        }

    }

    @OnClick(R.id.switch_button)
    void switchPermission() {

        // The request value and the saved flag are both taken from the state before the toggle,
        // and only then does the button flip. Selected means enabled, so a selected button sends 0
        // and saves false. No response is awaited, so the local state changes whatever the server
        // answers.
        GroupReq.groupMsgEnabled(mGroupId, switchButton.isSelected() ? 0 : 1).runSilence(mQueue);
        getSharedPreferences("sp_ip",MODE_PRIVATE).edit().putBoolean("key_group_msg_enabled" + mGroupId,!switchButton.isSelected()).commit();
        switchButton.setSelected(!switchButton.isSelected());

    }

    @OnClick(R.id.group_member)
    void groupMember() {
        // The founder and managers (role id 1 or above) pass this check. The group id, a
        // hasPermission value of "1" and the role id are forwarded.
        if (mGroupRoleId >= 1) {
            startActivity(new Intent(this, GroupMemberActivity.class)
                    .putExtra("groupId", mGroupId).putExtra("hasPermission", "1").putExtra("groupRoleId", mGroupRoleId));
        } else {
            Util.toastShow(this, getString(R.string.only_owner_and_manager_can_manage));
        }
    }

    @OnClick(R.id.invite_friends)
    void inviteFriends() {

        if (mGroupRoleId >= 1) {
            startActivity(new Intent(this, InviteFriendsActivity.class).putExtra("groupId", mGroupId));
        } else {
            Util.toastShow(this, getString(R.string.only_owner_and_manager_can_invite));
        }

    }
    @OnClick(R.id.report)
    void report() {
        // Choosing an item leads to onReportFeedMenu, which asks for confirmation before anything
        // is sent.
        new PopMenu(GroupSettingActivity.this, R.menu.menu_feeddetail_top_report,
                new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        onReportFeedMenu(item);
                        return false;
                    }
                }
        ).show();

    }
    public void onReportFeedMenu(MenuItem item) {
        // Maps the chosen menu id to a report type code: message gives 3, harass 1, porn 2 and
        // rubbish 4.
        switch (item.getItemId()) {
            case R.id.message:
                type = "3";
                break;
            case R.id.harass:
                type = "1";
                break;
            case R.id.porn:
                type = "2";
                break;
            case R.id.rubbish:
                type = "4";
                break;
        }
        final PromptDialog mDialog = new PromptDialog(GroupSettingActivity.this, R.string.prompt, R.string.ensure_report_group);
        mDialog.show(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The group id is sent as the report target, together with the type chosen above.
                // The confirmation dialog is dismissed from the response listener rather than
                // right after sending.
                FeedReq.reportUser("1",  mGroupId,type).run(mQueue, new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }
    @OnClick(R.id.exit)
    void exit() {
        // Owner status chooses both the prompt text and which request is sent, using the same
        // userId comparison as onCreate.
        final PromptDialog mDialog = new PromptDialog(GroupSettingActivity.this, R.string.prompt, mAccount.userId.equals(mOwnerId) ? R.string.ensure_dismiss_group : R.string.ensure_exit_group);
        mDialog.show(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!mAccount.userId.equals(mOwnerId)) {
                    // A non-owner leaves the group, and a waiting dialog follows the request's
                    // state.
                    GroupReq.groupExit(mGroupId).run(mQueue, new Response.Listener<AppRequest.RespResult>() {
                        @Override
                        public void onResponse(AppRequest.RespResult response) {
                            GroupSettingActivity.this.finish();
                            // Both screens are closed together, so
                            // GroupDetailActivity.getInstance() must still return an instance when
                            // the response arrives.
                            GroupDetailActivity.getInstance().finish();
                        }
                    }).addStateListener(new WaitingDlg(GroupSettingActivity.this, "", "", false));
                } else {
                    // The owner dismisses the whole group instead of leaving it. No waiting dialog
                    // is attached to this request.
                    GroupReq.dismissGroup(mGroupId).run(mQueue, new Response.Listener<AppRequest.RespResult>() {
                        @Override
                        public void onResponse(AppRequest.RespResult response) {
                            GroupSettingActivity.this.finish();
                            GroupDetailActivity.getInstance().finish();
                        }
                    });
                }
                // The prompt closes at once, before either request has answered.
                dialog.dismiss();
            }
        });

    }
}
