/*
 * Renders one row of the followed-users list from a QueryMyFollowItem: avatar, car logo, name,
 * distance, gender badge with age, and identity mark. onCreate binds the row's views once. load
 * passes each item to init, which writes the item's values onto those views.
 */
package gartanix.club.geton.layout.mine;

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
import gartanix.club.geton.module.QueryReq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundImageView;

public class MineFollowsViewHolder implements ViewHolder<QueryReq.QueryMyFollowItem> {

    @Bind(R.id.icon)
    RoundImageView icon;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.gender)
    TextView gender;
    @Bind(R.id.car_logo)
    ImageView carLogo;
    @Bind(R.id.distance)
    TextView distance;
    @Inject
    RequestQueue mQueue;

    @Bind(R.id.ident_icon)
    ImageView vip;

    @Override
    public void onCreate(View parent, ViewAdapter<QueryReq.QueryMyFollowItem> adapter) {
        GuiceHelper.bind(this, parent);
    }

    @Override
    public void load(int position, QueryReq.QueryMyFollowItem d) {
        init(d);
    }

    public void init(QueryReq.QueryMyFollowItem d) {
        UIL.displayImage(d.userLogo, 3, icon, mQueue, R.drawable.default_icon_user);
        // The car logo is changed only when carIdentStatus is non-empty. Status 1 draws
        // identCarLogo, and any other number draws an empty url.
        if (d.carIdentStatus.length() != 0) {
            if (Integer.parseInt(d.carIdentStatus) == 1) {
                UIL.displayImage(d.identCarLogo, 4, carLogo, mQueue);
            } else {
                UIL.displayImage("", 4, carLogo, mQueue);
            }
        }
        name.setText(d.nickName);
        // An isShow of 0 replaces the distance with the fixed text 隐身. A null isShow or any other
        // value shows the distance with km appended, so a distance of 3.2 shows as 3.2km.
        if (d.isShow != null && Integer.parseInt(d.isShow) == 0) {
            distance.setText("隐身");
        } else {
            distance.setText(d.distance + "km");
        }

        // A gender of 0 selects the female background, and any other value selects the male one.
        // The badge text is the age that Util.getAge derives from birthday.
        if (d.gender == 0) {
            gender.setBackgroundResource(R.drawable.top_gender_female);
        } else {
            gender.setBackgroundResource(R.drawable.top_gender_male);
        }
        gender.setText(Util.getAge(d.birthday));
        // As with the car logo, an empty photoIdentStatus leaves vip unchanged. A status of 1
        // shows it, and other numbers hide it.
        if (d.photoIdentStatus.length() != 0) {
            if (Integer.parseInt(d.photoIdentStatus) == 1) {
                vip.setVisibility(View.VISIBLE);
            } else {
                vip.setVisibility(View.GONE);
            }
        }
    }
}
