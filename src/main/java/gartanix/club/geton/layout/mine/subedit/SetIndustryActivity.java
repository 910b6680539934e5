/*
 * Lets the user pick an industry from a fixed resource list and saves the choice to the server.
 * onCreate fills the list. A tap sends the chosen text through MineReq.updataUser with the
 * account's userId. Only when the server answers does the activity hand the choice back to its
 * caller and close.
 */
package gartanix.club.geton.layout.mine.subedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnItemClick;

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

public class SetIndustryActivity extends Activity {
    @Bind(R.id.list) ListView list;
    @Inject RequestQueue mRequestQueue;
    @Inject Account mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set_industry);
        // setContentView runs first so the layout's views exist; list and the injected fields are
        // read only after this call, which the code relies on to fill them.
        GuiceHelper.bind(this);
        // Each row shows one string from R.array.industry_list, in resource order.
        list.setAdapter(ArrayAdapter.createFromResource(this, R.array.industry_list, android.R.layout.simple_list_item_1));
    }

    @OnItemClick(R.id.list)
    void clickItem(AdapterView<?> parent, View view, int position, long id) {
        // The row's own text is the value saved, so the stored industry is exactly the label
        // shown.
        final String s = parent.getItemAtPosition(position).toString();
        // Only a success listener is given here, so if the request does not succeed this method
        // neither reports back nor closes the screen.
        MineReq.updataUser(mAccount.userId, "industry", s).run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {
                Util.toastShow(SetIndustryActivity.this, getString(R.string.changed));
                // The caller gets result code 225 and the saved text under the "message" extra.
                setResult(225, new Intent().putExtra("message", s));
                finish();
            }
        }).addStateListener(new WaitingDlg(this, "", ""));
    }
}
