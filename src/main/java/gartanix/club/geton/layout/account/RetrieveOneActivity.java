/*
 * First password-recovery step: reads a phone number and a country code, and asks the server to
 * send a code to that number. The number's format is checked only for code 86. The country label
 * is filled from CountryActivity's result as "+" plus the code, and next strips that "+" before
 * use. On success RetrieveTwoActivity opens with the number and the bare country code.
 */
package gartanix.club.geton.layout.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import gartanix.club.geton.view.dlg.WaitingDlg;

public class RetrieveOneActivity extends Activity {

    @Bind(R.id.EditText)
    EditText mPN;
    @Inject
    RequestQueue mRequestQueue;
    @Inject
    Account mAccount;
    @Bind(R.id.countryView)
    TextView mCountry;

    private WaitingDlg dlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_retrieve_one);
        GuiceHelper.bind(this);//实现绑定
    }

    @OnClick(R.id.nextPW1)
    public void next() {
        String phoneNumb = mPN.getText().toString();
        // substring(1) drops the leading "+" written by onActivityResult, so "+86" becomes "86".
        String country = mCountry.getText().toString().substring(1);
        // Numbers for any other country code go to the server without a local format check.
        if (country.equals("86")) {
            boolean validPhone = mAccount.validataPhonNumb(phoneNumb);//判断手机号码的合法性
            if (validPhone) {
                checkPhone(phoneNumb, country);
            } else {
                Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            }
        } else {
            checkPhone(phoneNumb, country);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//国家的选择
        // Only result code 2 updates the label; any other result leaves the previously chosen
        // country in place.
        if (resultCode == 2) {
            String numb = data.getStringExtra("numb");//获取国家的对应的编号
            mCountry.setText("+" + numb);//显示国家编号
        }
    }

    @OnClick(R.id.countryView)
    public void downCount() {//点击选择国家
        Intent intent = new Intent();
        intent.setClass(this, CountryActivity.class);
        startActivityForResult(intent, 1);//开启子Activity
    }

    //手机号码合法性通过后跳转，进入验证码的页面
    public void checkPhone(final String phone, final String country) {//用手机号码和国家编号发起请求
        // The number and bare country code are sent separately here and, on success, become the
        // "phoneNumber" and "country" extras of the next screen.
        StateRequest<AppRequest.RespResult> req = AccountReq.checkPCode2(country, phone, RetrieveOneActivity.this);
        req.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {
                Intent intent = new Intent(RetrieveOneActivity.this, RetrieveTwoActivity.class)
                        .putExtra("phoneNumber", phone)//放入手机号码
                        .putExtra("country", country);//放入国家
                startActivityForResult(intent, 1);
            }
        }).addStateListener(new WaitingDlg(this, "", ""));
    }
}
