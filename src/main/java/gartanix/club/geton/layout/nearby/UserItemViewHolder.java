/*
 * Fills one row of the nearby-user list from a NearByReq.NearByUserItem. onCreate binds the row's
 * views through GuiceHelper.bind, and load then writes the item's avatar, car images, nickname,
 * distance, gender styling, age and status markers into them. onCreate must run before load,
 * because the view fields stay null until they are bound. Images are fetched through UIL on the
 * RequestQueue passed to the constructor.
 */
package gartanix.club.geton.layout.nearby;

import android.content.Context;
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
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundImageView;

public class UserItemViewHolder implements ViewHolder<NearByReq.NearByUserItem> {

    @Bind(R.id.icon)
    RoundImageView icon;
    @Bind(R.id.nickname)
    TextView nickName;
    @Bind(R.id.age_bg)
    View ageBg;
    @Bind(R.id.gender)
    ImageView gender;
    @Bind(R.id.age)
    TextView age;
    @Bind(R.id.distance)
    TextView distance;
    @Bind(R.id.car_logo)
    ImageView carLogo;
    @Bind(R.id.car)
    ImageView car;
    @Bind(R.id.certify)
    ImageView certify;

    RequestQueue mQueue;
    Context mContext;

    public UserItemViewHolder(RequestQueue mQueue, Context mContext) {
        this.mQueue = mQueue;
        this.mContext = mContext;
    }

    @Override
    public void onCreate(View v, ViewAdapter<NearByReq.NearByUserItem> adapter) {
        GuiceHelper.bind(this, v);
    }

    @Override
    public void load(int position, NearByReq.NearByUserItem data) {
        // A null item returns at once and leaves the row's views showing whatever they held
        // before.
        if (data == null) return;
        UIL.displayImage(data.userLogo, 3, icon, mQueue, R.drawable.default_icon_user);
        UIL.displayImage(data.identCarLogo, carLogo, mQueue);
        UIL.displayImage(data.identCarPhoto, car, mQueue);
        nickName.setText(data.nickName);
        // The raw distance value gets a unit suffix, so 2.5 is shown as "2.5 km".
        distance.setText(data.distance + " km");
        // Only gender 0 takes the pink female background and icon; every other value, 1 included,
        // falls to the blue male styling.
        if (data.gender == 0) {
            ageBg.setBackgroundResource(R.drawable.global_bg_female_pink);
            gender.setImageResource(R.mipmap.global_gender_female);
        } else {
            ageBg.setBackgroundResource(R.drawable.global_bg_male_blue);
            gender.setImageResource(R.mipmap.global_gender_male);
        }
        age.setText(Util.getAge(data.birthday));
        // When carIdentStatus is "0", the car photo and its brand logo are drawn at half opacity;
        // any other value draws them fully opaque.
        car.setAlpha(data.carIdentStatus.equals("0") ? 0.5f : 1f);
        carLogo.setAlpha(data.carIdentStatus.equals("0") ? 0.5f : 1f);
        // The certify badge shows only when photoIdentStatus is "1"; otherwise GONE removes it
        // from the layout entirely.
        certify.setVisibility(data.photoIdentStatus.equals("1") ? View.VISIBLE : View.GONE);
    }
}
