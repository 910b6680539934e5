/*
 * Final step of password recovery: the user types a new password twice, and it is submitted with
 * the phone number, country and verification code received as intent extras. Clicking finish
 * validates the first entry and checks that the two entries match. It then sends the reset request
 * through the injected Volley queue while a waiting dialog is shown, and on success returns to the
 * login screen.
 */
package gartanix.club.geton.layout.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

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

public class RetrieveThreeActivity extends Activity{
    @Bind(R.id.password1PN3)
    EditText mNewPW1;
    @Bind(R.id.password2PN3)
    EditText mNewPW2;

    @Inject
    RequestQueue mRequestQueue;
    private String phoneNumb;
    private String code;
    private String country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_retrieve_three);
        GuiceHelper.bind(this);

        Intent intent = getIntent();
        // These keys match the extras RetrieveTwoActivity puts into its intent; a missing extra
        // leaves the field null.
        phoneNumb = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");
        country = intent.getStringExtra("country");
    }

    @OnClick(R.id.finishPN3)
    public void retrievePassword(){
        String newPW1 = mNewPW1.getText().toString();
        String newPW2 = mNewPW2.getText().toString();

        // A true result from cheakPassWord stops the submission. Only the first entry is checked
        // here; the second is only compared with it below.
        if(Account.cheakPassWord(newPW1,this)){
            return;
        }
        if(!newPW1.equals(newPW2)){
            Util.toastShow(this, getString(R.string.passNoSame));
        }else {

            // Country and phone strings are joined with no separator to identify the account.
            final AppRequest<AppRequest.RespResult> rsp = AccountReq.retrieveCode(country+phoneNumb,code,newPW1);
            rsp.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>(){
                        @Override
                        public void onResponse(AppRequest.RespResult response) {
                            Util.toastShow(RetrieveThreeActivity.this, getString(R.string.passChanged));
                            // If a LoginActivity is already in the task, CLEAR_TOP finishes the
                            // activities above it, which drops the recovery screens from the back
                            // stack.
                            startActivity(new Intent(RetrieveThreeActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }
            ).addStateListener(new WaitingDlg(this, "请稍候", "请稍候", true) {
                @Override
                public void onCancel(DialogInterface dialog) {
                    rsp.cancel();
                }
            });

        }
    }

}
