/*
 * Displays the trip-plan layout as is; the fragment holds no state and adds no behaviour beyond
 * inflating it.
 */
package gartanix.club.geton.layout.geton;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gartanix.club.geton.R;

public class TripPlanFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trip_plan, null);
    }
}
