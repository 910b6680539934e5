/*
 * Fills one row of a group member list from a GroupReq.GroupMemberItem: avatar, car badge, role
 * header, name, distance, identity badge and a gender-and-age tag. The adapter calls onCreate once
 * per row view, which binds the annotated fields, and then calls load for each item shown. A row
 * can be reused for another member, so load sets each view's visibility both ways. Images are
 * fetched through the RequestQueue given at construction.
 */
package gartanix.club.geton.layout.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestQueue;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.GroupReq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundImageView;

public class GroupMemberViewHolder implements ViewHolder<GroupReq.GroupMemberItem> {

    @Bind(R.id.icon)
    RoundImageView icon;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.ident_icon)
    ImageView identIcon;
    @Bind(R.id.strip)
    TextView strip;
    @Bind(R.id.groupRoleId)
    TextView role;
    @Bind(R.id.gender)
    TextView gender;
    @Bind(R.id.car_logo)
    ImageView carLogo;
    @Bind(R.id.distance)
    TextView distance;

    /**
     * Passed to UIL.displayImage for every image this holder loads.
     */
    RequestQueue mQueue;

    public GroupMemberViewHolder(RequestQueue q) {
        mQueue = q;
    }

    @Override
    public void onCreate(View itemView, ViewAdapter<GroupReq.GroupMemberItem> adapter) {
        GuiceHelper.bind(this, itemView);
    }


    @Override
    public void load(int position, GroupReq.GroupMemberItem item) {
        UIL.displayImage(item.userLogo, 3, icon, mQueue, R.drawable.default_icon_user);
        // The car badge appears only when carIdentStatus is 1. Any other value hides it with GONE,
        // so a reused row drops the previous member's badge.
        if (item.carIdentStatus == 1) {
            carLogo.setVisibility(View.VISIBLE);
            UIL.displayImage(item.identCarLogo, 3, carLogo, mQueue, R.color.white);
        } else {
            carLogo.setVisibility(View.GONE);

        }

        // Each role value matches at most one of these separate blocks. The role label acts as a
        // section header. The founder always shows it. Managers and members show it only on the
        // first item of their run (isFirst), and otherwise show the strip instead.
        if (item.groupRoleId == 2) {//创始人
            role.setVisibility(View.VISIBLE);
            role.setText(R.string.group_owner);
            strip.setVisibility(View.GONE);
        }
        if ((item.groupRoleId == 1) && item.isFirst) {//管理员
            role.setVisibility(View.VISIBLE);
            role.setText(R.string.manager);
            strip.setVisibility(View.GONE);
        } else if (item.groupRoleId == 1 && !item.isFirst) {
            role.setVisibility(View.GONE);
            strip.setVisibility(View.VISIBLE);
        }
        // A groupRoleId other than 0, 1 or 2 changes neither role nor strip, so both keep whatever
        // an earlier load left.
        if ((item.groupRoleId == 0)  && item.isFirst) {//普通成员
            role.setVisibility(View.VISIBLE);
            role.setText(R.string.member);
            strip.setVisibility(View.GONE);
        } else if (item.groupRoleId == 0 && !item.isFirst) {
            role.setVisibility(View.GONE);
            strip.setVisibility(View.VISIBLE);
        }

        name.setText(item.nickName);
        // The value is joined unformatted with the km suffix, so 3.2 shows as 3.2km.
        distance.setText(item.distance + "km");
        // photoIdentStatus and gender are compared by calling equals on the field, so both must be
        // non-null. Only "1" shows the identity badge.
        identIcon.setVisibility(item.photoIdentStatus.equals("1") ? View.VISIBLE : View.GONE);
        // "0" selects the female background, and every other value gets the male one.
        if (item.gender.equals("0")) {
            gender.setBackgroundResource(R.drawable.top_gender_female);
        } else {
            gender.setBackgroundResource(R.drawable.top_gender_male);
        }
        // The gender tag also carries the age, with its text computed from birthday by
        // Util.getAge.
        gender.setText(Util.getAge(item.birthday));
    }
}
