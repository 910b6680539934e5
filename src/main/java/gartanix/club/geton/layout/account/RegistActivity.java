/*
 * First step of registration: the user enters a phone number, picks a country code and may open
 * the agreement page. toRegist2 checks the number format locally only for code "86". checkPhone
 * then sends AccountReq.checkPCode1 and, on success, opens RegistTwoActivity with the phone and
 * country as extras. The country view starts CountryActivity for a result, and onActivityResult
 * shows the returned code with a leading "+".
 */
package gartanix.club.geton.layout.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.AccountReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class RegistActivity extends Activity {

    @Inject
    RequestQueue mRequestQueue;

    @Inject
    Account mAccount;

    private WaitingDlg dlg;

    @Bind(R.id.protocol)
    TextView mProtocol;

    @Bind(R.id.EditText)
    EditText mET;

    @Bind(R.id.countryView)
    TextView mCountry;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_regist);
        GuiceHelper.bind(this);
        setProtocal();
    }

    void setProtocal() {
        SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.click_protcal));
        // Colors characters 9 through 14 of the click_protcal string (start inclusive, end
        // exclusive). The string must have at least 15 characters or setSpan throws. The range has
        // to move if that text changes.
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 9, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mProtocol.setText(sb);
    }

    @OnClick(R.id.protocol)
    public void toIformation(){
        Intent intent=new Intent();
        intent.setClass(this,InformationActivity.class);
        startActivity(intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so result code 2 with a "numb" extra from any activity
        // started here updates the country view.
        if (resultCode==2){
            String str=data.getStringExtra("numb");
            mCountry.setText("+"+str);
        }
    }

    @OnClick(R.id.button)
    public void toRegist2(){
        final String phone=mET.getText().toString();
        // substring(1) drops the "+" added in onActivityResult; for example, "+86" becomes "86".
        final String country=mCountry.getText().toString().substring(1);
           if(country.equals("86")){
               if(Account.validataPhonNumb(phone)){
                   checkPhone(phone,country);
                       }else {
                   Util.toastShow(this,getString(R.string.phoneNumbError));
               }
           }else {
                   // Codes other than "86" skip the local format check and go straight to the
                   // server check.
                   checkPhone(phone,country);
           }
    }

    public void checkPhone(final String phone,final String country){
        StateRequest<AppRequest.RespResult> req=AccountReq.checkPCode1(country, phone, this);
        req.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult respResult) {
                        Intent intent=new Intent(RegistActivity.this, RegistTwoActivity.class)
                                .putExtra("phoneNumber",phone)
                                .putExtra("country",country);
                                // Uses the same request code 1 as the country picker, so
                                // onActivityResult tells the two apart only by result code.
                                startActivityForResult(intent, 1);
                        }})
                .addStateListener(new WaitingDlg(this,"",""));
    }

    @OnClick(R.id.countryView)
    public void downCount(){
        Intent intent=new Intent();
        intent.setClass(this,CountryActivity.class);
        startActivityForResult(intent,1);
    }
}
