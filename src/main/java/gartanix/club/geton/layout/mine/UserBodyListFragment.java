/*
 * Fragment that only inflates its body-list layout and returns it.
 */
package gartanix.club.geton.layout.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gartanix.club.geton.R;

public class UserBodyListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the XML root are not applied.
        View view=inflater.inflate(R.layout.fragment_mine_bodylist,null);

        return view;
    }
}
