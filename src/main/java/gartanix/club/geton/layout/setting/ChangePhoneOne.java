/*
 * Handles the first step of changing the account's phone number. The user picks a country code and
 * enters a number, which is checked locally and then sent to the server; on success ChangePhoneTwo
 * opens with both values. Both child activities are started with request code 1 and are told apart
 * only by result code. Result 2 comes from the country picker and carries the code. Result 11
 * means the change finished, and it is forwarded to this activity's caller before this activity
 * closes.
 */
package gartanix.club.geton.layout.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import gartanix.club.geton.layout.account.CountryActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.AccountReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class ChangePhoneOne extends Activity {
    @Inject  RequestQueue mRequestQueue;
    @Bind(R.id.countryView)  TextView mCountry;
    @Bind(R.id.EditText)  EditText editText;
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_phone_one);
        GuiceHelper.bind(this);
    }

    @OnClick(R.id.countryView)
    void toCoutry(){
        Intent in=new Intent();
        in.setClass(ChangePhoneOne.this, CountryActivity.class);
        startActivityForResult(in, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: a picker result with numb "86" sets the label to "+86", which next later strips
        // back to "86".
        if (resultCode == 2) {
            String numb = data.getStringExtra("numb");
            mCountry.setText("+" + numb);
        }
        if(resultCode ==11){
            setResult(11,data);
            finish();
        }
    }

    @OnClick(R.id.button)
    void next(){
        final String phone = editText.getText().toString();
        // Assumes the label starts with the '+' added in onActivityResult; an empty label makes
        // substring throw.
        final String country = mCountry.getText().toString().substring(1);
        // An empty phone or country does nothing and shows no message.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(country)) {
            boolean mobileNumber = Account.validataPhonNumb(phone);
            if (mobileNumber) {
                checkPhone(phone, country);
            } else {
                Util.toastShow(this, getString(R.string.phoneNumbError));
            }
        }
    }

    public void checkPhone(final String phone, final String country) {
        StateRequest<AppRequest.RespResult> req = AccountReq.checkPCode1(country, phone,this);
        req.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {
                Intent intent=new Intent(ChangePhoneOne.this,ChangePhoneTwo.class)
                        .putExtra("phoneNumber",phone)
                        .putExtra("country",country);
                startActivityForResult(intent, 1);
            }
        }).addStateListener(new WaitingDlg(this, "", ""));
    }
}
