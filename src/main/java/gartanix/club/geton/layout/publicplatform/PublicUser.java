/*
 * Screen with two tabs, one showing PublicFeed and one showing PublicEvent. onCreate sets the
 * layout, binds mTabHost through GuiceHelper, and then builds the tabs in initBody.
 */
package gartanix.club.geton.layout.publicplatform;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.Bind;

import expand.guice.GuiceHelper;
import expand.widget.tabhost.FragmentTabHelper;

import gartanix.club.geton.R;

/**
 * 用户详情
 */
public class PublicUser extends FragmentActivity {

    @Bind(R.id.tab_host)
    FragmentTabHelper mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_user);
        // Binding must follow setContentView, because the tab host view exists only after the
        // layout is inflated.
        GuiceHelper.bind(this);
        initBody();
    }

    void initBody() {
        // setup must come before addTab. It gives the helper the fragment manager and
        // R.id.real_content, the container that tab fragments are shown in.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.real_content);
        mTabHost.addTab("动态", "动态", 0, PublicFeed.class, null);
        mTabHost.addTab("活动", "活动", 0, PublicEvent.class, null);
    }
}
