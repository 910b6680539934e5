/*
 * Handles the second step of the phone change. It shows which number the verification code went
 * to, submits the entered code with the new number, and lets the user ask for another code after a
 * countdown. The country and number arrive as intent extras from ChangePhoneOne and are joined,
 * country first, for every request. The countdown runs on a Handler created with the activity and
 * updates the resend button once a second. On success, result code 11 with the phone extra tells
 * ChangePhoneOne to finish as well.
 */
package gartanix.club.geton.layout.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.volley.StateRequest;

import gartanix.club.geton.R;
import gartanix.club.geton.module.AccountReq;
import gartanix.club.geton.module.SettingReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.PromptDialog;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class ChangePhoneTwo extends Activity {
            /**
             * Seconds left before the resend button is enabled again. It is written by
             * startCountDown and by the ticking runnable, both on the main thread.
             */
            int countDown ;
            @Inject    RequestQueue mRequestQueue;
            Handler handler=new Handler();
            @Bind(R.id.edittext)  EditText mCodeEdit;
            @Bind(R.id.title)  TextView mTitle;
            @Bind(R.id.codeagain)  Button getcode;
            String phoneNumber;
            String country;

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_phone_two);
        GuiceHelper.bind(this);
        Intent intent=getIntent();
        phoneNumber = intent.getStringExtra("phoneNumber");
        country = intent.getStringExtra("country");
        String prompt = "验证码已发送 : + "+ country +" "+ phoneNumber;
        SpannableStringBuilder spb = new SpannableStringBuilder(prompt);
        spb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 13, prompt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTitle.setText(spb);
        // The countdown starts at once, so resend is blocked for the first minute on this screen.
        startCountDown();
    }

    @OnClick(R.id.next)
    void next(){
        String code=mCodeEdit.getText().toString();
        // The number sent is country followed by phone with no separator. For example, "86" and
        // "13800000000" give "8613800000000".
        StateRequest<AppRequest.RespResult> req= SettingReq.checkCodeAndChangeMobile(code,country+phoneNumber);
        req.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult respResult) {
                PromptDialog promptDialog=new PromptDialog(ChangePhoneTwo.this,R.string.prompt,R.string.mobilenumber);
                // Both dialog buttons do the same thing, so either choice ends the flow with
                // result 11.
                promptDialog.show(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        setResult(11,new Intent().putExtra("phone",phoneNumber));
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        setResult(11,new Intent().putExtra("phone",phoneNumber));
                        finish();
                    }
                });

            }
        }).addListener(new WaitingDlg(this,"",""));
    }

    @OnClick(R.id.codeagain)
    void codeagain(){
        phoneCode(country + phoneNumber);
    }

    /**
     * The parameter hides the phoneNumber field, and codeagain passes the joined
     * country-and-number string. Cancelling the waiting dialog cancels the request, and a success
     * restarts the countdown.
     */
    public void phoneCode(final String phoneNumber) {
        final AppRequest<AppRequest.RespResult> rep = AccountReq.checkPCode(phoneNumber);
        rep.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult respResult) {
                Util.toastShow(ChangePhoneTwo.this, getString(R.string.codeSend));
                startCountDown();
            }
        }).addStateListener(new WaitingDlg(this, "", "", true) {
            @Override
            public void onCancel(DialogInterface dialog) {
                rep.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable, which stops the countdown from touching
        // views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void startCountDown() {
        countDown = 60;
        getcode.setText(countDown+"秒");
        getcode.setEnabled(false);
        // Trace: the first tick, after 1 s, shows 59秒, and the tick at 60 s shows 0秒. The tick at
        // 61 s finds 0, re-enables the button and shows the resend text, and the chain stops
        // posting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countDown <= 0) {
                    getcode.setEnabled(true);
                    getcode.setText("重新发送");
                } else {
                    countDown--;
                    getcode.setText(countDown + "秒");
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }
}
