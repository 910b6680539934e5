/*
 * Shows the trip plan upload screen as two swipeable tabs, one for UploadFreeRideFragment and one
 * for UploadTripFragment. The tabs are held in a FragmentTabPager over a ViewPager and linked to a
 * TabPageScroll indicator.
 */
package gartanix.club.geton.layout.geton;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import expand.guice.GuiceHelper;
import expand.widget.tabhost.FragmentTabPager;

import gartanix.club.geton.R;
import gartanix.club.geton.view.TabPageScroll;

public class TripPlanActivity extends FragmentActivity {

    @Bind(R.id.pager)
    FragmentTabPager tabPager;

    @Bind(R.id.real_content)
    ViewPager pager;

    @Bind(R.id.tab_scroll)
    TabPageScroll pageScroll;

    @Bind(R.id.operate1)
    TextView upload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_plan);
        // Fields are null until bind runs, so bind must follow setContentView and come before any
        // use of the fields.
        GuiceHelper.bind(this);
        upload.setText(R.string.upload);

        tabPager.setup(this, getSupportFragmentManager(), R.id.real_content);
        tabPager.addTab("user", R.id.user, UploadFreeRideFragment.class, null);
        tabPager.addTab("group", R.id.group, UploadTripFragment.class, new Bundle());

        // This runs after both tabs are added, and links the indicator to the pager and its tab
        // set.
        pageScroll.init(tabPager, pager);
    }

    @OnClick(R.id.operate1)
    void upload() {

    }
}
