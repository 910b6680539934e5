/*
 * Links the current account to a Sina Weibo login and copies the Weibo profile onto the user.
 * onCreate starts OAuth through the Umeng controller. A completed login with a non-empty uid leads
 * to getInfo, which fetches the profile; ident then sends the verified flag, verified reason,
 * screen name, large avatar and uid to updataUser. Once that succeeds, the user's own details are
 * fetched again and published, and the activity finishes. A failed, cancelled or empty result at
 * either Weibo step shows a toast and finishes through fail. onActivityResult passes SSO results
 * to the Umeng handler so the OAuth flow can complete.
 */
package gartanix.club.geton.layout.mine.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;

import expand.guice.GuiceHelper;

import java.util.Map;

import gartanix.club.geton.App;
import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class WeiboIdentActivity extends Activity {
    @Inject RequestQueue mQueue;
    @Inject Account mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_weibo_ident);
        GuiceHelper.bind(this);

        App.getUMController().doOauthVerify(this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // A null bundle or an empty uid counts as failure, the same as an error or a
                // cancel.
                if (value != null && !TextUtils.isEmpty(value.getString("uid"))) getInfo();
                else fail();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                fail();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                fail();
            }
        });
    }

    void getInfo() {
        App.getUMController().getPlatformInfo(this, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Only status 200 with a non-null profile map goes on to ident.
                if (status == 200 && info != null) ident(info);
                else fail();
            }
        });
    }

    // 微博资料 -> user/updateUser, 再取一次资料通知各页面
    void ident(Map<String, Object> info) {
        // verified maps to "1" only when its string form is exactly "true", otherwise to "0". Keys
        // that are missing become "" through get.
        MineReq.updataUser(mAccount.userId, "true".equals(get(info, "verified")) ? "1" : "0", get(info, "verified_reason"),
                get(info, "screen_name"), get(info, "avatar_hd"), get(info, "uid"))
                .run(mQueue, new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        MineReq.getDetails(mAccount.userId, mAccount.userId, null).run(mQueue, new Response.Listener<MineReq.UserDetails>() {
                            @Override
                            public void onResponse(MineReq.UserDetails response) {
                                response.meOrOther = true;
                                response.publish();
                            }
                        });
                        // finish runs as soon as updataUser succeeds, without waiting for
                        // getDetails. The details response is still published when it arrives,
                        // marked with meOrOther = true.
                        finish();
                    }
                }).addStateListener(new WaitingDlg(this, "", ""));
    }

    /**
     * A missing key or a null value gives ""; anything else gives its toString(), so Boolean true
     * becomes "true".
     */
    static String get(Map<String, Object> info, String key) {
        Object o = info.get(key);
        return o == null ? "" : o.toString();
    }

    void fail() {
        Util.toastShow(this, getString(R.string.weibo_ident_failed));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO login returns through the activity result. If the Umeng config has a handler for
        // this request code, it receives the result; otherwise the result is dropped.
        UMSsoHandler ssoHandler = App.getUMController().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
}
