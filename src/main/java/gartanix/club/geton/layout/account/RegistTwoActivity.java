/*
 * Second registration step: checks the SMS code and a chosen password, and lets the user request a
 * new code after a 60-second wait. The phone number and country code arrive as intent extras and
 * feed both the resend request and the verification request. Once the server accepts the code, the
 * joined number and the password are passed on to RegistThreeActivity. One Handler drives the
 * resend button's countdown, which starts on creation and again after each successful resend.
 */
package gartanix.club.geton.layout.account;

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

import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.AccountReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class RegistTwoActivity extends Activity {
    @Inject
    RequestQueue mRequestQueue;//请求队列，用于管理请求
    @Bind(R.id.password)//输入密码的文本编辑框
            EditText mPWET;
    @Bind(R.id.edittext)//输入验证码的文本编辑框
            EditText mDT;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.codeagain)
    Button getcode;

    String phoneNumber;//电话号码
    String country;//国家编号

    Handler handler = new Handler();//用于驱动倒计时
    int countDown;//倒计时剩余秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_regist_two);
        GuiceHelper.bind(this);
        // Starting the countdown here means the resend button begins disabled, since a code was
        // just sent by the previous screen.
        startCountDown();
        Intent intent = getIntent();//获取intent意图，通过它获取送入的值
        phoneNumber = intent.getStringExtra("phoneNumber");//获取传递过来手机号
        country = intent.getStringExtra("country");//获取传递过来的国家编号
        String string = "验证码已发送 : " + "+ " + country + " " + phoneNumber;//拼接提示文字
        SpannableStringBuilder spb = new SpannableStringBuilder(string);
        // With country "86", index 13 falls on the space before the phone number, so the colour
        // covers the number but not the prompt text or the code.
        spb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 13, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//从第13个字符起全部设置成text_blue颜色
        mTitle.setText(spb);//顶部控件显示验证码信息
    }

    @OnClick(R.id.codeagain)
    public void codeAgain() {
        // The code request uses the country code and number joined with no separator, the same
        // form later sent as "phone" to the next screen.
        phoneCode(country + phoneNumber);//重新获取验证码
    }

    @OnClick(R.id.next)
    public void toThreeRegist() {
        isCheckCode(phoneNumber, country);//输入密码后点击下一步
    }

    public void isCheckCode(final String phone, String country) {//判断密码和验证码的合法性
        final String code = mDT.getText().toString();//从文本编辑控件中获取验证码
        final String password = mPWET.getText().toString();//从文本编辑控件中获取密码
        // Both checks receive the activity, and the server request is sent only when both return
        // false; otherwise nothing further happens here.
        if (!Account.cheakPassWord(password, this) && !Account.checkCode(code, this)) {//本地校验通过后向服务器验证验证码
            AppRequest<AppRequest.RespResult> rep = AccountReq.isCode(country + phone, code, this);
            rep.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
                @Override
                public void onResponse(AppRequest.RespResult response) {//验证成功，进入下一步注册
                    Intent intent = new Intent(RegistTwoActivity.this, RegistThreeActivity.class)
                            .putExtra("phone", country + phoneNumber).putExtra("password", password);
                    startActivityForResult(intent, 1);/*这里利用intent意图，然后启动另一个
                    界面，activity相互之间的跳转和获取就都是用intent来进行操作的*/
                }
            }).addStateListener(new WaitingDlg(this, "请稍候", "请稍候", rep));//显示等待对话框
        }
    }

    public void phoneCode(String phoneNumber) {//实现获取验证码功能，参数phoneNumber是电话号
        // Cancelling the waiting dialog cancels this request, so no toast is shown and the
        // countdown is not restarted.
        final AppRequest<AppRequest.RespResult> rep = AccountReq.checkPCode(phoneNumber);//通过参数phoneNumber获取验证码
        rep.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {//验证码发送成功的回调
                Util.toastShow(RegistTwoActivity.this, getString(R.string.codeSend));
                startCountDown();//重新开始倒计时
            }
        }).addStateListener(new WaitingDlg(this, "请稍候", "请稍候", true) {
            @Override
            public void onCancel(DialogInterface dialog) {//取消对话框,取消请求
                rep.cancel();
            }
        });
    }

    private void startCountDown() {//开始倒计时
        // Trace: the button shows 60 at once, then counts down once per second and reaches 0 after
        // 60 seconds. One second later it is re-enabled with the resend text. Each call resets
        // countDown to 60 and posts its own runnable on the shared handler.
        countDown = 60;//设置默认发送时间为60秒，把60赋给countDown
        getcode.setText(countDown + "秒");
        getcode.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countDown <= 0) {//倒计时结束，允许重新发送
                    getcode.setEnabled(true);
                    getcode.setText("重新发送");
                } else {
                    countDown--;
                    getcode.setText(countDown + "秒");//显示剩余秒数
                    handler.postDelayed(this, 1000);//一秒后再次执行本Runnable，继续倒计时
                }
            }
        }, 1000);
    }
}
