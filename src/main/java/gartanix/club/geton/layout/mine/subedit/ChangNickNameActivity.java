/*
 * Lets the user edit their nickname and save it to the server. onCreate sets the layout first and
 * then calls GuiceHelper.bind. The operate label and the prefill from the "nickName" extra use the
 * bound views, so they must come after that call. A tap on operate runs savechange, which sends an
 * update only when the account's validator accepts the text. On success it hands the name back to
 * the caller and closes the screen.
 */
package gartanix.club.geton.layout.mine.subedit;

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

import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class ChangNickNameActivity extends Activity {
    @Bind(R.id.change_nickname) EditText nickname;
    @Inject Account mAccount;
    @Inject RequestQueue mRequestQueue;
    @Bind(R.id.operate1) TextView operate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_chang_nickname);
        GuiceHelper.bind(this);
        operate.setText(getString(R.string.save));
        // An absent or empty extra leaves the field as the layout defines it. Otherwise the cursor
        // goes to the end of the text, so "Kai" puts it at position 3.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("nickName"))) {
            nickname.setText(getIntent().getStringExtra("nickName"));
            nickname.setSelection(getIntent().getStringExtra("nickName").length());
        }
    }

    @OnClick(R.id.operate1)public void savechange(){
        // The text is captured as it is at tap time and stored in a final local, so the response
        // listener returns exactly what was sent.
        final String s=nickname.getText().toString();
        // validataNichName receives the activity as well as the text, and it alone decides whether
        // a request goes out. When it returns false, nothing more happens here.
        if (mAccount.validataNichName(s,this)){
            // The request updates one user attribute, named "nickName", for the current account's
            // userId.
            AppRequest<AppRequest.RespResult> req= MineReq.updataUser(mAccount.userId,"nickName",s);
            req.run(mRequestQueue,new Response.Listener<AppRequest.RespResult>() {
                @Override
                public void onResponse(AppRequest.RespResult response) {
                    // The launching screen receives result code 222, with the new nickname under
                    // the "message" extra.
                    setResult(222,new Intent().putExtra("message",s));
                    Util.toastShow(ChangNickNameActivity.this,getString(R.string.changed));
                    finish();
                }
            }).addStateListener(new WaitingDlg(this,"",""));
        }
    }
}
