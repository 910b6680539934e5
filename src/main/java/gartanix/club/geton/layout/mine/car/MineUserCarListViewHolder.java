/*
 * Fills one row of the user car list from a UserCarItem. onCreate binds the row's views and
 * injected request queue. load then shows the brand logo and car-type logo through UIL, each with
 * its own fallback drawable, sets the brand name, and chooses a certified or uncertified icon.
 */
package gartanix.club.geton.layout.mine.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.CarReq;
import gartanix.club.geton.utils.UIL;

public class MineUserCarListViewHolder implements ViewHolder<CarReq.UserCarItem> {
    @Bind(R.id.mine_car_usercar_caricon)
    ImageView carIcon;
    @Bind(R.id.mine_car_usercar_carimg)
    ImageView carImg;
    @Bind(R.id.mine_car_usercar_carname)
    TextView carname;
    @Bind(R.id.mine_car_usercar_certify)
    ImageView certify;

    @Inject RequestQueue mRequestQueue;

    @Override
    public void onCreate(View container, ViewAdapter<CarReq.UserCarItem> adapter) {
        GuiceHelper.bind(this, container);
    }

    @Override
    public void load(int position, CarReq.UserCarItem d) {
        UIL.displayImage(d.brandLogo, carIcon,mRequestQueue,R.drawable.default_icon_car_logo);
        UIL.displayImage(d.carTypeLogo, carImg,mRequestQueue,R.drawable.default_icon_car);
        carname.setText(d.brandName);
        // identStatus 2 counts as certified, the same value appendCar in MineCarFragment checks.
        // Any other value, such as 0 or 1, gets the uncertified icon.
        if (d.identStatus==2) {
            certify.setImageResource(R.mipmap.mine_icon_certify2x);
        } else {
            certify.setImageResource(R.mipmap.mine_icon_certify_not2x);
        }
    }
}
