/*
 * Lets the user edit a free-text hobby and save it. onCreate binds the views and injected fields,
 * labels the operate view with a fixed string, and prefills the hobby text from the "hobby" extra.
 * save refuses text longer than 100 characters with a toast. Any other text is sent as the user's
 * "hobby" attribute, and on success the screen shows a toast, returns the text and closes.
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

public class SetHobbyActivity extends Activity {
    @Bind(R.id.operate1) TextView textView;
    @Bind(R.id.set_hobby)    EditText hobby;
    @Inject RequestQueue mRequestQueue;
    @Inject Account mAccount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set_hobby);
        GuiceHelper.bind(this);
        textView.setText("保存");

        if (!TextUtils.isEmpty(getIntent().getStringExtra("hobby"))) {
            hobby.setText(getIntent().getStringExtra("hobby"));
            // The cursor is placed after the last character of the prefilled hobby.
            hobby.setSelection(getIntent().getStringExtra("hobby").length());
        }
    }

    @OnClick(R.id.operate1) public void save(){
        final String s=hobby.getText().toString();
        // The length is counted in Java chars: exactly 100 passes, and 101 shows the hobbylength
        // toast with no request sent.
        if (s.length() > 100) {
            Util.toastShow(this, getString(R.string.hobbylength));
        } else {
        // No other check applies, so empty text is sent unchanged as the hobby value.
        AppRequest<AppRequest.RespResult> req=MineReq.updataUser(mAccount.userId,"hobby",s);
        req.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {
                Util.toastShow(SetHobbyActivity.this,getString(R.string.changed));
                // The caller receives result code 227, with the saved text under the "message"
                // extra.
                setResult(227, new Intent().putExtra("message", s));
                finish();
            }
        }).addStateListener(new WaitingDlg(this,"",""));
        }
    }
}
