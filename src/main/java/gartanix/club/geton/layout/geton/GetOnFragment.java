/*
 * Builds the commuting screen. It inflates the layout and binds views through GuiceHelper, then
 * sets the title and action text and hides the back button. It fills the header tab helper with
 * two tabs, whose fragments show in the real_content container. Tapping the operate1 action opens
 * TripPlanActivity.
 */
package gartanix.club.geton.layout.geton;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import expand.guice.GuiceHelper;
import expand.widget.tabhost.FragmentTabHelper;

import gartanix.club.geton.R;

public class GetOnFragment extends Fragment {
    @Bind(R.id.header)
    FragmentTabHelper tabHelper;

    @Bind(R.id.topname)
    TextView topName;

    @Bind(R.id.backbutton)
    View backButton;

    @Bind(R.id.operate1)
    TextView upload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_get_on, null);
        // Binding must come before the setText calls below, which dereference the bound fields.
        GuiceHelper.bind(this, v);

        topName.setText(R.string.commuting);
        backButton.setVisibility(View.GONE);
        upload.setText(R.string.upload);

        // setup must run before addTab. The child fragment manager keeps the tab fragments nested
        // inside this fragment.
        tabHelper.setup(getActivity(), getChildFragmentManager(), R.id.real_content);
        tabHelper.addTab("ride", getString(R.string.free_ride), R.drawable.default_icon_car, FreeRideFragment.class, null);
        tabHelper.addTab("trip", getString(R.string.trip_plan), R.drawable.default_icon_car, TripPlanFragment.class, null);

        return v;
    }

    @OnClick(R.id.operate1)
    void upload() {
        startActivity(new Intent(getActivity(), TripPlanActivity.class));
    }

}
