/*
 * Start screen that injects its dependencies, starts location tracking and then opens the main
 * tabs or the account screen, depending on login state. A "reload" extra skips the delay and the
 * location start, and is passed on to the next screen.
 */
package gartanix.club.geton.layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.avos.avoscloud.AVAnalytics;
import com.google.inject.Inject;
import com.umeng.analytics.MobclickAgent;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.layout.account.AccountActivity;
import gartanix.club.geton.module.Account;

public class LaunchActivity extends Activity {
    Bitmap launchBm;
    @Inject
    LocationDevice locate;
    @Inject
    RequestQueue queue;
    @Inject
    Account mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Injection must come before the next lines, which use locate, queue and mAccount.
        GuiceHelper.bind(this);// 初始化
        if (getIntent().getBooleanExtra("reload", false)) loadAct();
        else {
            // Location tracking starts here, so coordinates may already be arriving while the
            // splash is shown for 1500 ms.
            locate.initLocation(this, queue);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAct();
                }
            }, 1500);
        }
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

    /**
     * setIntent replaces the stored intent, so loadAct reads the new "reload" flag rather than the
     * one from launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        if (getIntent().getBooleanExtra("reload", false)) loadAct();
    }

    @OnClick(R.id.launch)
    void loadAct() {
        startActivity(new Intent(this, mAccount.isLogin() ?
                        MainTabActivity.class : AccountActivity.class)
                .putExtra("reload", getIntent().getBooleanExtra("reload", false))
        );
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (launchBm != null && !launchBm.isRecycled()) launchBm.recycle();
    }

    /**
     * Left empty so Back does not leave the start screen.
     */
    @Override
    public void onBackPressed() { }
}
