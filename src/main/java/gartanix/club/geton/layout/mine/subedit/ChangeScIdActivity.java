/*
 * Lets the user edit their sc id and save it. onCreate binds the views and injected fields, labels
 * the operate view, and prefills the edit text from the "scId" extra. changeScId checks the text
 * with Mine.validataScId, and a value that fails only shows the scIdError toast. A value that
 * passes goes to the server through MineReq.changScId, not the generic user-attribute update the
 * other edit screens use. On success the new id goes back to the caller and the screen closes.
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
import gartanix.club.geton.module.Mine;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class ChangeScIdActivity extends Activity {
    @Bind(R.id.changescid_edit) EditText scId;
    @Bind(R.id.operate1) TextView operate;
    @Inject RequestQueue mRequstQueue;
    @Inject Account mAccount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_change_scid);
        GuiceHelper.bind(this);
        operate.setText(getString(R.string.save));
        // If the extra is non-empty, the cursor is placed at the end of the text, so "ab12" puts
        // it at position 4.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("scId"))){
            scId.setText(getIntent().getStringExtra("scId"));
            scId.setSelection(getIntent().getStringExtra("scId").length());
        }
    }
    @OnClick(R.id.operate1)public void changeScId(){
        // The text is held in a final local so the response listener returns the same value that
        // was validated and sent.
        final String scid=scId.getText().toString();
        if (!Mine.validataScId(scid)) {
            Util.toastShow(this, getString(R.string.scIdError));
        }else {
            AppRequest<AppRequest.RespResult> req = MineReq.changScId(mAccount.userId, scid);
            req.run(mRequstQueue, new Response.Listener<AppRequest.RespResult>() {
                @Override
                public void onResponse(AppRequest.RespResult response) {
                    // The caller receives result code 221, with the new id under the "message"
                    // extra.
                    setResult(221,new Intent().putExtra("message",scid));
                    Util.toastShow(ChangeScIdActivity.this,getString(R.string.changed));
                finish();
                }
            }).addStateListener(new WaitingDlg(this, "", ""));
        }
    }
}
