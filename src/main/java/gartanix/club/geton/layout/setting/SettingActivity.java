/*
 * Hosts the main settings screen. It shows the cache size, a masked phone number and the app
 * version, and routes tapped rows to other screens, dialogs or Umeng services. onCreate sets the
 * layout, and GuiceHelper.bind runs before the injected Account and the bound views are read.
 * Logging out and clearing the cache both go through a PromptDialog and act only in its click
 * callback. Changing the phone runs through startActivityForResult and returns in
 * onActivityResult. onResume and onPause report the screen to both analytics services.
 */
package gartanix.club.geton.layout.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.avos.avoscloud.AVAnalytics;
import com.google.inject.Inject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import expand.guice.GuiceHelper;
import expand.volley.DiskCache;

import gartanix.club.geton.App;
import gartanix.club.geton.R;
import gartanix.club.geton.layout.account.AccountActivity;
import gartanix.club.geton.layout.account.InformationActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.Mine;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.PromptDialog;

public class SettingActivity extends Activity {
    /**
     * 设置
     */
    @Bind(R.id.setting_cleancache_text)
    TextView cachetext;
    @Bind(R.id.setting_changephone_text)
    TextView changephone;
    @Bind(R.id.setting_version_name)
    TextView versionName;

    @Inject
    Account mAccount;

    /**
     * Created once in onCreate and reused on each feedback tap.
     */
    FeedbackAgent mAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        GuiceHelper.bind(this);
        String total = Mine.getTotalString();
        cachetext.setText(total);
        if (!TextUtils.isEmpty(mAccount.phone)) {
            // Keeps the last 11 characters, then shows the first 3 and last 4 of them:
            // "8613812345678" becomes "13812345678" and is shown as "138****5678".
            String phone = mAccount.phone.substring(mAccount.phone.length() - 11);
            CharSequence numb1 = phone.subSequence(0, 3);
            String numb2 = phone.substring(7, 11);
            changephone.setText(numb1 + "****" + numb2);

        }

        mAgent = new FeedbackAgent(this);
        versionName.setText(Util.getVersionName(this));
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

    @OnClick(R.id.setting_userback)
    void userback() {

        new PromptDialog(this, R.string.prompt, R.string.exit_prompt_message).show(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                App.getUMController().deleteOauth(SettingActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.SocializeClientListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, SocializeEntity entity) {

                    }
                });
                // The Sina OAuth removal above has empty callbacks and is not waited on; logout,
                // opening AccountActivity with FLAG_ACTIVITY_CLEAR_TOP, result code 4 and finish
                // follow at once.
                mAccount.logOut();
                startActivity(new Intent(SettingActivity.this, AccountActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                setResult(4);
                finish();
            }
        });


    }

    @OnClick(R.id.setting_userInformation)
    void userInformation() {
        startActivity(new Intent(this,InformationActivity.class));
    }


    @OnClick(R.id.setting_blacklist)
    void toBlackList() {
        startActivity(new Intent(this, BlackListActivity.class));
    }

    @OnClick(R.id.setting_deefback)
    void toFeedBank() {
        Log.i("SettingActivity","======feed back");
        // Opens the Umeng feedback screen, then syncs replies and turns on audio feedback and
        // feedback push.
        mAgent.startFeedbackActivity();
        mAgent.sync();
        mAgent.openAudioFeedback();
        mAgent.openFeedbackPush();
    }

    @OnClick(R.id.setting_news)
    void toMessageSetting() {
        /**
         * 消息设置
         */
        startActivity(new Intent(this, MessageSettingActivity.class));
    }

    @OnClick(R.id.setting_privacy)
    void toprivacy() {

        /**
         * 隐私设置
         */
        startActivity(new Intent(this, PrivacySettingActivity.class));
    }

    @OnClick(R.id.setting_evaluate)
    void evaluate() {

    }

    @OnClick(R.id.setting_usehelp)
    void tohelp() {
        startActivity(new Intent(this, UseHelpActivity.class));
    }

    @OnClick(R.id.setting_cleancache)
    void clean() {
        PromptDialog p = new PromptDialog(SettingActivity.this, R.string.prompt, R.string.cleancache_title);
        p.show(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After the disk cache is cleared, Mine.getTotalString is read again so the label
                // shows the new total.
                GuiceHelper.instance(DiskCache.class).clear();
                String total = Mine.getTotalString();
                cachetext.setText(total);
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.setting_changephone)
    void changephone() {
        // Request code 1; onActivityResult does not check it.
        startActivityForResult(new Intent(SettingActivity.this,ChangePhoneOne.class),1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 11 with a non-null Intent updates the label, and the phone extra is
        // shown as received, without the masking applied in onCreate.
        if (resultCode == 11) {
            if(data!=null){
                String numb =data.getStringExtra("phone");
                changephone.setText(numb);
            }
        }
    }

    @OnClick(R.id.setting_version)
    void checkVersion() {
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int i, UpdateResponse updateResponse) {
                // The toast appears only when the update response carries no version; otherwise
                // this listener shows nothing.
                if (updateResponse.version==null){
                    Util.toastShow(SettingActivity.this,getString(R.string.latest_version));
                }
            }
        });
    }

}
