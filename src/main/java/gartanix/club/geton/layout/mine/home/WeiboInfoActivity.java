/*
 * Shows an image, a name and a reason passed in the launching Intent, hides sinaIcon when no name
 * is given, and closes when the image is tapped. onCreate sets the layout, runs GuiceHelper.bind,
 * reads the extras and then calls loadData.
 */
package gartanix.club.geton.layout.mine.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.view.imggrid.TouchImagView;

public class WeiboInfoActivity extends Activity {
    @Inject    RequestQueue mQueue;
    @Bind(R.id.icon)    TouchImagView icon;
    @Bind(R.id.name)    TextView name;
    @Bind(R.id.reason)    TextView reason;
    @Bind(R.id.sina_icon)   View sinaIcon;

    String mAvatar,mName,mReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_info);
        GuiceHelper.bind(this);

        // An extra missing from the Intent comes back null.
        mAvatar = getIntent().getStringExtra("img");
        mName = getIntent().getStringExtra("name");
        mReason = getIntent().getStringExtra("reason");

        loadData();
    }

    void loadData(){
        UIL.displayImage(mAvatar,icon,mQueue);
        // A missing or empty name hides sinaIcon and leaves both text views as the layout set
        // them. A non-empty name fills both views, and a null reason leaves the reason view empty.
        if(mName != null && !TextUtils.isEmpty(mName)){
            name.setText(mName);
            reason.setText(mReason);
        }else{
            sinaIcon.setVisibility(View.GONE);
        }
    }

    /**
     * WeiboInfoActivity$$ViewBinder attaches this as a debounced listener on icon.
     */
    @OnClick(R.id.icon)
    void click(){
        finish();
    }
}
