/*
 * Fills one row of the group list from a GroupItem. The queue passed to the constructor is reused
 * for every image load. onCreate binds the six views from the row view once, and load then writes
 * the item's logos, name, member count, description and distance into them each time the row is
 * reused.
 */
package gartanix.club.geton.layout.nearby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestQueue;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.NearByReq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.view.RoundImageView;

public class GroupViewHolder implements ViewHolder<NearByReq.GroupItem> {

    RequestQueue mQueue;

    public GroupViewHolder(RequestQueue queue){
        mQueue = queue;
    }

    @Bind(R.id.icon)
    RoundImageView icon;

    @Bind(R.id.name)
    TextView name;

    @Bind(R.id.member_count)
    TextView menberCount;

    @Bind(R.id.description)
    TextView description;

    @Bind(R.id.car_logo)
    ImageView carLogo;

    @Bind(R.id.distance)
    TextView distance;

    @Override
    public void onCreate(View v, ViewAdapter<NearByReq.GroupItem> adp) {
        GuiceHelper.bind(this, v);
    }

    @Override
    public void load(int position, NearByReq.GroupItem item) {
        // A null item leaves the row showing whatever it last held.
        if(item!=null){
            UIL.displayImage(item.groupLogo,3,icon,mQueue,R.drawable.default_icon_group);
            UIL.displayImage(item.groupBrandLogo,4,carLogo, mQueue, R.color.white);
            name.setText(item.groupName);
            menberCount.setText(item.groupppl);
            description.setText(item.groupDescription);
            // The distance is printed as given with " km" appended; for example, a value of 3
            // shows as "3 km".
            distance.setText(item.distance + " km");
        }
    }
}
