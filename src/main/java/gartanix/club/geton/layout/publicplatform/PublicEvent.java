/*
 * Fragment that only inflates fragment_public_event and returns it. It loads no data and binds no
 * views.
 */
package gartanix.club.geton.layout.publicplatform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gartanix.club.geton.R;

/**
 * 用户详情的活动
 */
public class PublicEvent extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflated view detached, because the FragmentManager attaches it
        // to the container itself.
        View v = inflater.inflate(R.layout.fragment_public_event, container, false);

        return v;
    }
}
