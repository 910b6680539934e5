/*
 * Sends a request to join the group named by the intent's groupId, with a short message typed by
 * the user. On success it shows a confirmation toast and closes. The group id is read once in
 * onCreate and reused by each commit.
 */
package gartanix.club.geton.layout.group;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.module.GroupReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;

public class JoinGroupActivity extends Activity {
    @Bind(R.id.content)
    EditText content;
    @Inject
    RequestQueue mQueue;

    String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_join_group);
        GuiceHelper.bind(this);
        mGroupId = getIntent().getStringExtra("groupId");
    }

    @OnClick(R.id.commit)
    void commit() {

        // A click that Util.isFastClick flags is ignored entirely.
        if (!Util.isFastClick()) {//快速点击
            String con = content.getText().toString();
            // The message may have at most 20 characters. A message of 20 is sent, while 21 shows
            // the hint toast and sends nothing. An empty message passes and is sent.
            if (con.length() > 20) {
                Util.toastShow(this, getString(R.string.join_group_ident_info));
            } else {
                GroupReq.joinGroup(mGroupId, con).run(mQueue, new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        Util.toastShow(JoinGroupActivity.this, getString(R.string.prompt_join_group));
                        JoinGroupActivity.this.finish();
                    }
                });
            }
        }
    }
}
