/*
 * Account entry screen whose buttons open login, registration and an IP check. When it is started
 * or re-delivered with a tag extra of 1 or 2, it calls LoadingData.loadingData, opens the main tab
 * screen, adding the add-car screen on top for 2, and finishes. Any other tag leaves it open. Back
 * finishes this activity and those below it with the same affinity instead of returning.
 */
package gartanix.club.geton.layout.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import butterknife.OnClick;

import com.avos.avoscloud.AVAnalytics;
import com.umeng.analytics.MobclickAgent;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.MainTabActivity;
import gartanix.club.geton.layout.car.AppendCarActivity;
import gartanix.club.geton.module.LoadingData;

public class AccountActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        GuiceHelper.bind(this);
        // A missing extra defaults to 0, so a plain launch just shows the buttons.
        loggedIn(getIntent().getIntExtra("tag", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch, since onNewIntent alone does
        // not replace it.
        setIntent(intent);
        loggedIn(intent.getIntExtra("tag", 0));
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

    // tag 1: 登录/注册完成; tag 2: 注册完成后添加车辆
    void loggedIn(int tag) {
        if (tag != 1 && tag != 2) return;
        LoadingData.loadingData();
        // startActivities stacks the add-car screen above the main tabs, so leaving it returns to
        // them.
        if (tag == 1) startActivity(new Intent(this, MainTabActivity.class));
        else startActivities(new Intent[]{new Intent(this, MainTabActivity.class),
                new Intent(this, AppendCarActivity.class).putExtra("new", true)});
        finish();
    }

    @OnClick(R.id.account_login)
    void login() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @OnClick(R.id.account_regist)
    void regist() {
        startActivity(new Intent(this, RegistActivity.class));
    }

    @OnClick(R.id.account_checkip)
    void checkIP() {
        startActivity(new Intent(this, CheckIPActivity.class));
    }

    @Override
    public void onBackPressed() {
        ActivityCompat.finishAffinity(this);
    }
}
