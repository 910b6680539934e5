/*
 * Shows the account's isShow and isShowLastLoginDate flags as two toggle buttons and changes each
 * flag on the server when its button is tapped. onCreate reads both flags from the injected
 * Account. Each click handler sends the opposite value through MineReq.updataUser on the injected
 * queue. Only inside the response listener does it flip the local int, write it back to Account,
 * commit, and refresh the button's selected state.
 */
package gartanix.club.geton.layout.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class PrivacySettingActivity extends Activity {
    /**
     * 隐私设置
     *
     */

    @Inject
    Account mAccount;
    @Inject
    RequestQueue mQueue;
    @Bind(R.id.isShow)
    Button isShow;
    @Bind(R.id.isShowLastTime)
    Button isShowLastTime;
    /**
     * Local copies of the two flags; a button is drawn selected when its flag is 0.
     */
    int lasttime;
    int show;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_privacysetting);
        GuiceHelper.bind(this);

        // An empty stored value counts as 1, so an account without these flags starts with both
        // buttons unselected.
        show=TextUtils.isEmpty(mAccount.isShow)?1:Integer.parseInt(mAccount.isShow);
        lasttime=TextUtils.isEmpty(mAccount.isShowLastLoginDate)?1:Integer.parseInt(mAccount.isShowLastLoginDate);

        isShow.setSelected(show==0);
        isShowLastTime.setSelected(lasttime==0);
    }
    @OnClick(R.id.isShow)
    void isShow() {
        MineReq.updataUser(AppRequest.sAccount.userId, "isShow",show==1?"0":"1").run(mQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult respResult) {
                // Example: show 1 sends "0", and on response show becomes 0 and the button turns
                // selected; a value of 0 or any other value besides 1 sends "1" and becomes 1.
                show=show==1?0:1;
                mAccount.isShow=""+show;
                mAccount.commit();
                isShow.setSelected(show==0);
            }
        }).addStateListener(new WaitingDlg(PrivacySettingActivity.this,"",""));
    }
    @OnClick(R.id.isShowLastTime)
    void isShowLasttime(){
        MineReq.updataUser(AppRequest.sAccount.userId, "isShowLastLoginDate",lasttime==1?"0":"1").run(mQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult respResult) {
                lasttime=lasttime==1?0:1;
                mAccount.isShowLastLoginDate=""+lasttime;
                mAccount.commit();

                isShowLastTime.setSelected(lasttime==0);
            }
        }).addStateListener(new WaitingDlg(PrivacySettingActivity.this,"",""));
    }
}
