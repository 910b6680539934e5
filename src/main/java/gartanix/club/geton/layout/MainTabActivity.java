/*
 * Hosts the four main tabs and restores the last chosen one from the "tab_id" preferences. It
 * starts messaging, location tracking and the update check. It keeps the message badge current
 * from a database count at start and from unread events on IMGlobal.eventBus. Results of
 * activities started by fragments go through ActivityResultDispatch. Back exits the process only
 * when pressed twice within two seconds.
 */
package gartanix.club.geton.layout;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.avos.avoscloud.AVAnalytics;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import expand.guice.GuiceHelper;
import expand.widget.fragment.ActivityResultDispatch;
import expand.widget.tabhost.FragmentTabHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.layout.message.MsgFragment;
import gartanix.club.geton.layout.mine.MineMenuFragment;
import gartanix.club.geton.layout.nearby.NearbyFragment;
import gartanix.club.geton.layout.search.SearchFragment;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.db.DataBaseManager;
import gartanix.club.geton.utils.im.IMGlobal;
import gartanix.club.geton.utils.im.IMHelper;
import gartanix.club.geton.utils.im.MessageUnreadUpdatedEvent;

public class MainTabActivity extends FragmentActivity {
    @Bind(R.id.main_tab_host) public FragmentTabHelper tabHelper;

    @Inject
    RequestQueue mQueue;
    @Inject
    Account mAccount;
    @Inject LocationDevice locate;

    ActivityResultDispatch actDispatch = new ActivityResultDispatch();

    private long mExitTime;
    private TextView mMessageBadgeTV;// 消息角标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to unread events before any are likely to fire; onDestroy unregisters, so the
        // bus stops reaching a destroyed activity.
        IMGlobal.eventBus.register(this);
        setContentView(R.layout.activity_main_tab);

        // tabHelper is filled by this binding, so nothing may touch it earlier.
        GuiceHelper.bind(this);// 初始化

        // setup must precede addTab, and real_content is where tab fragments are placed.
        tabHelper.setup(this, getSupportFragmentManager(), R.id.real_content);

        IMHelper.load(getApplicationContext());
        locate.initLocation(this, mQueue);

        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);

        tabHelper.addTab("nearby", getString(R.string.around), R.drawable.tab_main_nearby_selector, NearbyFragment.class, null);
        tabHelper.addTab("feed", getString(R.string.index), R.drawable.tab_feed_selector, SearchFragment.class, null);

        // Only the message tab's indicator has a badge view kept for later updates.
        View view = tabHelper.addTab("msg", getString(R.string.message), R.drawable.tab_main_msg_selector, MsgFragment.class, null);
        mMessageBadgeTV = (TextView) view.findViewById(R.id.tv_badge);

        tabHelper.addTab("mine", getString(R.string.mine), R.drawable.tab_main_mine_selector, MineMenuFragment.class, new Bundle());

        // Child 0 is the "nearby" tab, added first. Its click handler both switches and saves
        // "nearby", because onTabChanged saves only the other three tags.
        tabHelper.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
            // 如果用户点击了“附近”标签的按钮
            public void onClick(View v) {
                tabHelper.setCurrentTabByTag("nearby");
                SharedPreferences.Editor spEditor = getSharedPreferences("tab_id", Activity.MODE_PRIVATE).edit();
                spEditor.putString("key_tab_id", "nearby");
                spEditor.commit();
            }
        });

        // Set before restoring the saved tab, so the restore passes through this listener as well.
        tabHelper.setOnTabChangedListener(getOnTabChangeListener());

        // 恢复上次选中的标签
        String curTab = getSharedPreferences("tab_id", Activity.MODE_PRIVATE).getString("key_tab_id", "nearby");
        tabHelper.setCurrentTabByTag(curTab);

        queryMessageUnread();
    }
    TabHost.OnTabChangeListener getOnTabChangeListener() {
        return new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                // A "nearby" change is not saved here; only a click on child 0 saves it.
                if (tabId.equals("feed") || tabId.equals("msg") || tabId.equals("mine")) {
                    SharedPreferences.Editor spEditor = getSharedPreferences("tab_id", Activity.MODE_PRIVATE).edit();
                    spEditor.putString("key_tab_id", tabId);
                    spEditor.commit();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AVAnalytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AVAnalytics.onPause(this);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Recording the fragment before the launch lets actDispatch route the matching result back
        // to it.
        actDispatch.onStartAct(fragment, requestCode);
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results not claimed by a fragment go to the default handling.
        if (!actDispatch.onActivityResult(this, requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        IMGlobal.eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * 查询未读消息数量
     */
    private void queryMessageUnread() {
        // The count is read in doInBackGround; the badge is updated in onPostExecute with the
        // returned value.
        DataBaseManager.ins().run(new DataBaseManager.DatabaseAction<Integer>() {
            @Override
            public Integer doInBackGround(DataBaseManager dbMgr) {
                return dbMgr.getUnreadTotalCount();
        }
            @Override
            public void onPostExecute(DataBaseManager dbMgr, Integer param) {
                IMHelper.setBadge(mMessageBadgeTV, param);
            }
        });
    }
    /**
     * Events may arrive on any thread, so the count is copied to a final local and the badge is
     * set on the UI thread.
     */
    @Subscribe public void onUnreadChanged(MessageUnreadUpdatedEvent ev) {
        final int unread = ev.unread;
        this.runOnUiThread(new Runnable() {
            public void run() {
                IMHelper.setBadge(mMessageBadgeTV, unread);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // mExitTime starts at 0, so the first press always shows the toast. Example: pressing at
        // 10000 ms and again at 11500 ms gives a gap of 1500 ≤ 2000, which leads to the exit
        // branch.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Util.toastShow(this, getResources().getString(R.string.more_to_exit));
            mExitTime = System.currentTimeMillis();
        } else {
            // Goes to the home screen and records the process end for analytics, then
            // System.exit(0) ends the process.
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
            MobclickAgent.onKillProcess(this);
            System.exit(0);
            super.onBackPressed();
        }
    }
}
