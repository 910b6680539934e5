/*
 * Lets the user view and replace the server base address used by AppRequest. On create, the edit
 * box is filled from the private preferences file "sp_ip" under key "key_ip", falling back to the
 * current AppRequest.BaseURL. Three preset buttons copy their own label into the box. The finish
 * button writes the text both to the static AppRequest.BaseURL and back to the same preference,
 * then closes the activity.
 */
package gartanix.club.geton.layout.account;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.avos.avoscloud.AVAnalytics;
import com.umeng.analytics.MobclickAgent;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.module.base.AppRequest;

public class CheckIPActivity  extends Activity{

    @Bind(R.id.ip_edit)
    EditText ipedit;

    @Bind(R.id.ip_120)
    Button ip120;

    @Bind(R.id.ip_222)
    Button ip222;

    @Bind(R.id.ip_tongchema)
    Button iptongchema;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_checkip);
        // Placed after setContentView; ipedit is first read only after this call.
        GuiceHelper.bind(this);

        SharedPreferences sp=getSharedPreferences("sp_ip",MODE_PRIVATE);
        String ip=sp.getString("key_ip", AppRequest.BaseURL);
        ipedit.setText(ip);
    }

    @Override
    protected void onResume()  {
        super.onResume();
        MobclickAgent.onResume(this);
        AVAnalytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AVAnalytics.onPause(this);
    }

    @OnClick(R.id.ip_tongchema)
    public void tongchema(){
            // The button's label text is the preset address. Pressing it only fills the box;
            // nothing is saved until ipfinish runs.
            ipedit.setText(iptongchema.getText().toString());
    }

    @OnClick(R.id.ip_222)
    public void ip222(){
        ipedit.setText(ip222.getText().toString());
    }

    @OnClick(R.id.ip_120)
    public void ip120(){
        ipedit.setText(ip120.getText().toString());
    }

    @OnClick(R.id.ip_finish)
    void ipfinish(){
        String ip=ipedit.getText().toString();
        // Empty input is ignored and the activity stays open, so this method never sets BaseURL to
        // an empty string.
        if (!TextUtils.isEmpty(ip)){
            AppRequest.BaseURL=ip;

            SharedPreferences.Editor editor=getSharedPreferences("sp_ip",MODE_PRIVATE).edit();
            editor.putString("key_ip",ip);
            // commit writes synchronously, so the value is stored before finish() closes the
            // screen.
            editor.commit();
            finish();
        }

    }
}
