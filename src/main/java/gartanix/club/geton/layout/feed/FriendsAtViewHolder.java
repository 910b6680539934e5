/*
 * Renders one followed-user row for a list adapter, either as a filled profile row or as an empty
 * placeholder, depending on whether the item has an scId. onCreate binds the row's views and
 * registers the holder with QueryMyFollowItem so that onItemUpdate can receive later item updates.
 * load stores the current item, and both onItemUpdate and updateSigned read it. In invite mode
 * load also sets the signed marker, while an accepted update refreshes that marker in either mode.
 */
package gartanix.club.geton.layout.feed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.google.common.eventbus.Subscribe;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.QueryReq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundImageView;

public class FriendsAtViewHolder implements ViewHolder<QueryReq.QueryMyFollowItem> {

    RequestQueue mQueue;
    Context      mContext;
    /**
     * When true, load also shows or hides the sign marker for the row.
     */
    boolean      mIsInvite;

    public FriendsAtViewHolder(RequestQueue queue, Context c, boolean isInvite) {
        mQueue = queue;
        mContext = c;
        mIsInvite = isInvite;
    }

    @Bind(R.id.icon)
    RoundImageView      icon;
    @Bind(R.id.name)
    TextView            name;
    @Bind(R.id.gender)
    TextView            gender;
    @Bind(R.id.car_logo)
    ImageView           carLogo;
    @Bind(R.id.distance)
    TextView            distance;
    @Bind(R.id.sign)
    ImageView           sign;
    @Bind(R.id.container)
    View                container;
    @Bind(R.id.empty)
    TextView            empty;

    /**
     * Item last passed to load, or the newer copy adopted in onItemUpdate.
     */
    QueryReq.QueryMyFollowItem item;

    @Override
    public void onCreate(View root, ViewAdapter<QueryReq.QueryMyFollowItem> adapter) {
        GuiceHelper.bind(this, root);
        QueryReq.QueryMyFollowItem.register(this);
    }

    @Override
    public void load(int position, QueryReq.QueryMyFollowItem item) {

        this.item = item;

        // A null scId marks a placeholder entry: the detail container is hidden and the empty text
        // is shown instead.
        if (item.scId != null) {
            container.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
            UIL.displayImage(item.userLogo, 4, icon, mQueue, R.drawable.default_icon_user);
            UIL.displayImage(item.identCarLogo, 3, carLogo, mQueue, R.color.white);
            name.setText(item.nickName);
            // The distance value is shown as it is with " km" after it, so 3.5 is displayed as
            // "3.5 km".
            distance.setText(item.distance + " km");
            // Only gender 0 gets the female background; every other value, including unexpected
            // codes, gets the male one.
            if (item.gender == 0) {
                gender.setBackgroundResource(R.drawable.top_gender_female);
            }
            else {
                gender.setBackgroundResource(R.drawable.top_gender_male);
            }
            // The gender badge also carries the age derived from the birthday.
            gender.setText(Util.getAge(item.birthday));

            // Outside invite mode the sign view's visibility is not touched here.
            if (mIsInvite) {
                updateSigned();
            }
        }
        else {
            container.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onItemUpdate(QueryReq.QueryMyFollowItem newItem) {
        // The new item is adopted and the marker refreshed only when item.update(newItem) returns
        // true.
        if (this.item.update(newItem)) {
            this.item = newItem;
            updateSigned();
        }
    }

    /**
     * The marker is visible exactly when the current item's isSigned is true.
     */
    public void updateSigned() {
        sign.setVisibility(item.isSigned ? View.VISIBLE : View.GONE);
    }
}
