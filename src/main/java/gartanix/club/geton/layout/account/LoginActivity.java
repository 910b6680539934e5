/*
 * Logs a user in with a country dialing code, a user name and a password. onCreate pre-fills the
 * user name from the injected Account and moves focus to the password box. The button or the
 * keyboard action starts a login, which is validated through Account and sent as a Volley request
 * while a waiting dialog shows. On success it opens AccountActivity. The country view returns a
 * code shown with a leading "+", which attemptLogin strips before sending.
 */
package gartanix.club.geton.layout.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.avos.avoscloud.AVAnalytics;
import com.google.inject.Inject;
import com.umeng.analytics.MobclickAgent;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.AccountReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class LoginActivity extends Activity {

    @Bind(R.id.user)
    EditText mUserView;

    @Bind(R.id.password)
    EditText mPasswordView;

    @Bind(R.id.countryView)
    TextView mCountry;

    @Inject
    RequestQueue mQueue;

    @Inject
    Account mAccount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        GuiceHelper.bind(this);

        // Runs only when a previous name is known; with an empty lastName both boxes keep their
        // layout defaults.
        if (!TextUtils.isEmpty(mAccount.lastName)) {
            mUserView.setText(mAccount.lastName);

            mPasswordView.setFocusable(true);
            mPasswordView.setFocusableInTouchMode(true);
            mPasswordView.requestFocus();
            mPasswordView.requestFocusFromTouch();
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

    @OnEditorAction(R.id.password)
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        boolean handled = false;
        // IME_NULL is the action id sent for the Enter key, so both the R.id.login action and
        // Enter start a login. Any other action returns false.
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
            attemptLogin();
            handled = true;
        }
        return handled;
    }

    @OnClick(R.id.missPW)
    public void missPassWord(){
        Intent intent=new Intent();
        intent.setClass(this,RetrieveOneActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.loginbutton)
    public void attemptLogin(){
        final String user = mUserView.getText().toString();
        final String password = mPasswordView.getText().toString();
        boolean bUser = mAccount.validataUserName(user);
        boolean bPass = mAccount.validataPassword(password, this);

             // An invalid name shows a message. A valid name with a failing password check does
             // nothing further here.
             if (!bUser) Util.toastShow(this, getString(R.string.userIdError));
        else if (bPass) {
            // Drops the first character, the "+" added by onActivityResult. For example, "+86"
            // gives "86", and the login id becomes "86" followed by the user name. An empty
            // country text makes substring throw.
            String country=mCountry.getText().toString().substring(1);
            final AppRequest req=AccountReq.login(country+user,password);
            req.run(mQueue, new Response.Listener<AccountReq.LoginResp>() {
                        @Override
                        public void onResponse(AccountReq.LoginResp response) {
                            //request 成功后调用
                            AppRequest.sAccount.lastName = user;
                            // If AccountActivity is already in the task, CLEAR_TOP finishes the
                            // activities above it before showing it.
                            startActivity(new Intent(LoginActivity.this, AccountActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra("tag", 1));
                        }
                    })
                    .addStateListener(new WaitingDlg(this, "\u767b\u5f55", "\u767b\u5f55", true) {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the waiting dialog cancels the request, so onResponse
                            // does not navigate after the user gave up.
                            req.cancel();
                        }
                    });
        }
    }

    @OnClick(R.id.countryView)
    public void country(){
        Intent intent=new Intent();
        intent.setClass(this,CountryActivity.class);
        startActivityForResult(intent,1);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. Code 2 is what CountryActivity sets with the "numb"
        // extra; any other code, such as a back press, leaves the field unchanged.
        switch (resultCode) {
            case 2:
                String str=data.getStringExtra("numb");
                mCountry.setText("+"+str);
                break;
        }
    }
}
