/*
 * Second step of password recovery: shows the number the code was sent to, accepts the
 * verification code, and lets the user request a new code after a cooldown. Next validates the
 * code locally and checks it with the server through the injected Volley queue. On success it
 * passes phone, code and country to RetrieveThreeActivity. Resending requests a fresh code and
 * restarts the 60-second countdown that keeps the resend button disabled.
 */
package gartanix.club.geton.layout.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.AccountReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class RetrieveTwoActivity extends Activity {
    @Bind(R.id.topname)
    TextView mTopName;
    @Bind(R.id.codePN2)
    EditText mCode;
    @Bind(R.id.titlePN2)
    TextView mTitle;
    @Bind(R.id.checkcodePN2)
    Button getcode;
    @Inject
    RequestQueue mRequestQueue;
    /**
     * Created with the activity on the main thread, so the countdown runnables run there and can
     * update the button directly.
     */
    Handler handler = new Handler();
    int countDown;

    private String country;
    private String phoneNumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_retrieve_two);
        GuiceHelper.bind(this);

        // The cooldown starts as soon as the screen opens, before any resend request is made from
        // this screen.
        startCountDown();

        Intent intent = getIntent();
        // The incoming key is "phoneNumber", while the value is passed onward under "phone".
        phoneNumb = intent.getStringExtra("phoneNumber");
        country = intent.getStringExtra("country");

        mTitle.setText("验证码已发送 :  " + country + phoneNumb);
    }

    @OnClick(R.id.nextPN2)
    public void toThreeRegist(){
        isCheckCode(phoneNumb);
    }

    public void isCheckCode(final String phone) {
        final String code = mCode.getText().toString();
        // A true result from checkCode stops here, without contacting the server.
        if (Account.checkCode(code,this)){
            return;
        }

        // The server receives the number with the country prefix, while the next screen receives
        // the two parts separately and joins them again.
        final AppRequest<AppRequest.RespResult> rep = AccountReq.isCode(country + phone, code,this);
        rep.run(mRequestQueue,
                new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        Bundle mbundle = new Bundle();

                        Intent intent = new Intent(RetrieveTwoActivity.this, RetrieveThreeActivity.class)
                                .putExtra("phone", phone)
                                .putExtra("code", code)
                                .putExtra("country", country);
                        startActivityForResult(intent,1);
                    }
                }).addStateListener(new WaitingDlg(this, "请稍候", "请稍候", true) {
            @Override
            public void onCancel(DialogInterface dialog) {
                rep.cancel();
            }
        });
    }

    @OnClick(R.id.checkcodePN2)
    public void phoneCode() {
        final AppRequest<AppRequest.RespResult> rep = AccountReq.checkPCode(country+phoneNumb);
        rep.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {
                Util.toastShow(RetrieveTwoActivity.this,getString(R.string.codeSend));
                startCountDown();
            }
        }).addStateListener(new WaitingDlg(this, "请稍候", "请稍候"){
            @Override
            public void onCancel(DialogInterface dialog) {
                rep.cancel();
            }
        });
    }

    private void startCountDown(){
        countDown = 60;
        // Each tick first checks for zero and then decrements. The label shows 60秒 now, 59秒 after
        // one second and 0秒 after sixty seconds; the button is re-enabled with the resend label
        // one tick later, about 61 seconds in.
        getcode.setText(countDown + "秒");
        getcode.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countDown <= 0){
                    getcode.setEnabled(true);
                    getcode.setText("重新发送");
                }else {
                    countDown --;
                    getcode.setText(countDown +"秒");
                    // Re-posting the same runnable keeps the chain going until the count reaches
                    // zero.
                    handler.postDelayed(this,1000);
                }
            }
        },1000);
    }
}
