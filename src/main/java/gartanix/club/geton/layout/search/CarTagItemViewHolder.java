/*
 * Fills one row of the car tag search list from a CarReq.CarSearchItem. onCreate binds the views
 * through GuiceHelper, and load shows the avatar, car and brand images, the two verification
 * markers, and the text. The item passed to load is kept so that a tap on the avatar can open that
 * user's UserInfoActivity.
 */
package gartanix.club.geton.layout.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.CarReq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;

public class CarTagItemViewHolder implements ViewHolder<CarReq.CarSearchItem> {
    RequestQueue mQueue;
    Context mContext;
    @Bind(R.id.car_logo)
    ImageView carLogo;
    @Bind(R.id.car)
    ImageView car;
    @Bind(R.id.car_ident)
    View carIdent;
    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.icon_ident)
    View iconIdent;
    @Bind(R.id.car_brand)
    TextView brand;
    @Bind(R.id.car_name)
    TextView carName;

    /**
     * The item last given to load, from which user reads the userId.
     */
    CarReq.CarSearchItem item;

    public CarTagItemViewHolder(RequestQueue mQueue, Context mContext) {
        this.mQueue = mQueue;
        this.mContext = mContext;
    }


    @Override
    public void onCreate(View v, ViewAdapter<CarReq.CarSearchItem> adapter) {
        GuiceHelper.bind(this, v);
    }

    @Override
    public void load(int position, CarReq.CarSearchItem data) {
        this.item = data;
        UIL.displayImage(data.userLogo, 4, icon, mQueue);
        UIL.displayImage(data.carTypeLogo, car, mQueue);
        UIL.displayImage(data.brandLogo, carLogo, mQueue);
        // The car marker shows only when identStatus is 2; 0, 1 and every other value remove it
        // with GONE.
        carIdent.setVisibility(data.identStatus == 2 ? View.VISIBLE : View.GONE);
        // The user marker shows only when userStatus is exactly 1.
        iconIdent.setVisibility(data.userStatus != 1 ? View.GONE : View.VISIBLE);
        // The carName view holds the owner's nickname plus the sb_car string, and the brand view
        // holds the car type name.
        carName.setText(data.nickName + mContext.getString(R.string.sb_car));
        brand.setText(data.carTypeName);
    }

    @OnClick(R.id.icon)
    void user() {
        // Util.isFastClick screens out rapid repeat taps, so one tap opens only one profile
        // screen.
        if (!Util.isFastClick())
            mContext.startActivity(new Intent(mContext, UserInfoActivity.class).putExtra("userId", item.userId));
    }
}
