/*
 * Shows one user's cars in a scrolling list. onCreateView reads the userId and isMine arguments,
 * sets up the adapter, and calls pullDown to fetch the list over Volley. Cars come back either
 * through that request's listener or through the UserCarResp subscription in updata, and both
 * paths end in setMineCarList. On the user's own profile, a footer row lets them add a car.
 * Results from the detail and add screens return through onActivityResult under request codes 1
 * and 2.
 */
package gartanix.club.geton.layout.mine.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;
import expand.widget.adapter.ViewAdapter;

import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.car.AppendCarActivity;
import gartanix.club.geton.layout.cardetail.CarDetailActivity;
import gartanix.club.geton.layout.mine.UserUpdate;
import gartanix.club.geton.layout.mine.home.UserHomeFragment;
import gartanix.club.geton.module.CarReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.SrcollListView;

public class MineCarFragment extends Fragment implements UserUpdate {
    @Bind(R.id.mine_car_usercarlist)
    SrcollListView userCarList;
    @Bind(R.id.car_null)
    LinearLayout carNull;

    /**
     * Both values come from the fragment arguments, so the fragment must be created with arguments
     * holding "userId" and "isMine".
     */
    private String userId;
    private boolean isMine;
    @Inject
    StateListener.ReqState state;
    @Inject
    RequestQueue mRequestQueue;
    private ViewAdapter<CarReq.UserCarItem> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine_car, null);
        GuiceHelper.bind(this, root);
        // Registers this fragment for UserCarResp events, which arrive at the @Subscribe method
        // updata.
        CarReq.UserCarResp.register(this);
        userId = getArguments().getString("userId");
        isMine = getArguments().getBoolean("isMine");
        adapter = new ViewAdapter<>(getActivity(), R.layout.item_mine_car_usercarlist, MineUserCarListViewHolder.class);
        userCarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes straight into the adapter list, and request code 1
                // sends the result to the deletion branch of onActivityResult.
                startActivityForResult(new Intent(getActivity(), CarDetailActivity.class)
                        .putExtra("carId", adapter.getList().get(position).carId)
                        .putExtra("photoIdent", UserHomeFragment.photoIdentStatus), 1);

            }
        });
        // The footer is added before setAdapter, which older ListView versions require.
        addFootView();
        userCarList.setAdapter(adapter);
        // Null because there is no pull-to-refresh view to complete on the first load.
        pullDown(null);
        userCarList.setFocusableInTouchMode(false);
        return root;
    }

    @Subscribe
    public void updata(CarReq.UserCarResp resp) {
        setMineCarList(resp);
    }

    void setMineCarList(CarReq.UserCarResp resp) {
        adapter.resetData(resp.carList);
        checktNull();
    }

    void addFootView() {
        if (isMine) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_mine_car_footview, null);
            userCarList.addFooterView(linearLayout);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appendCar();
                }
            });
        }
    }

    /**
     * Applies only to another user's profile: carNull is shown when the adapter has no items, and
     * nothing here hides it again once shown.
     */
    void checktNull() {
        if (!isMine) {
            if (adapter.getCount() == 0) {
                carNull.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void pullDown(final PullToRefreshScrollView mRefeshView) {
        // While a request runs, this only ends the refresh animation and starts no new fetch.
        if (state.isRunning()) {
            if (mRefeshView != null) {
                mRefeshView.onRefreshComplete();
            }
        } else {
            AppRequest<CarReq.UserCarResp> request = CarReq.userCarList(userId);
            request.run(mRequestQueue, new Response.Listener<CarReq.UserCarResp>() {
                @Override
                public void onResponse(CarReq.UserCarResp response) {
                    setMineCarList(response);
                    if (mRefeshView != null) {
                        mRefeshView.onRefreshComplete();
                    }
                }
            }).addListener(state);
        }
    }

    /**
     * Adding is blocked until the last car in the list has identStatus 2. For example, if the last
     * car has identStatus 1, a toast appears and no screen opens; with an empty list, or a last
     * car at identStatus 2, AppendCarActivity opens with request code 2.
     */
    void appendCar() {
        if (adapter.getList().size() != 0) {
            if (adapter.getList().get(adapter.getList().size() - 1).identStatus != 2) {
                Util.toastShow(getActivity(), getString(R.string.carNumb_OnltOne));
                return;
            }
        }
        startActivityForResult(new Intent(getActivity(), AppendCarActivity.class)
                .putExtra("isMine",true), 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        } else {
            if (requestCode == 1) {
                if (data == null) {
                    return;
                }
                // Removes the first car whose carId matches the id the detail screen returns, then
                // refreshes the list and stops searching.
                String delectcarId = data.getStringExtra("delectcarId");
                List<CarReq.UserCarItem> list = adapter.getList();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).carId.equals(delectcarId)) {
                        adapter.getList().remove(i);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            if (requestCode == 2) {
                // After a car is added, the whole list is fetched again instead of the new car
                // being appended locally.
                pullDown(null);
            }
        }
    }
}
