/*
 * Edits the user's sign status text. The current value arrives in the "userSignStatus" intent
 * extra, and the operate1 view acts as the save button. save sends the text with
 * MineReq.updataUser, then reports it back and finishes only after a successful reply.
 */
package gartanix.club.geton.layout.mine.subedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class SetSignStatusActivity extends Activity {
    @Bind(R.id.operate1) TextView textView;
    @Bind(R.id.set_sign_status) EditText signStatus;
    @Inject RequestQueue mRequestQueue;
    @Inject Account mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set_sign_status);
        GuiceHelper.bind(this);
        // operate1 is the tap target bound to save, so its label is set to the save string here.
        textView.setText(R.string.save);
        // A missing extra gives null, which TextView shows as empty text.
        signStatus.setText(getIntent().getStringExtra("userSignStatus"));
        // Puts the cursor after the existing text so typing continues from the end.
        signStatus.setSelection(signStatus.length());
    }

    @OnClick(R.id.operate1) public void save() {
        // Sent exactly as typed, with no trimming; an empty field is saved as an empty string.
        final String s = signStatus.getText().toString();
        MineReq.updataUser(mAccount.userId, "userSignStatus", s).run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {
                Util.toastShow(SetSignStatusActivity.this, getString(R.string.changed));
                // Result code 224 carries the saved text under "message".
                setResult(224, new Intent().putExtra("message", s));
                finish();
            }
        }).addStateListener(new WaitingDlg(this, "", ""));
    }
}
