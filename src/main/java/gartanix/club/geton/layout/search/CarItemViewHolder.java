/*
 * Fills one row of the car search list from a SearchReq.SearchCarItem. onCreate binds the views
 * through GuiceHelper, and load shows the brand logo, car image, owner avatar, up to as many
 * photos as the container has child slots, the two verification markers, and the text. load stores
 * the item so that the avatar click in userInfo can open that owner's UserInfoActivity.
 */
package gartanix.club.geton.layout.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.view.RoundImageView;

public class CarItemViewHolder implements ViewHolder<SearchReq.SearchCarItem> {

    RequestQueue mQueue;
    Context mContext;

    @Bind(R.id.car_logo)
    ImageView carLogo;
    @Bind(R.id.car)
    ImageView car;
    @Bind(R.id.car_ident)
    ImageView carIdent;
    @Bind(R.id.car_name)
    TextView carName;
    @Bind(R.id.nickname)
    TextView nickName;
    @Bind(R.id.icon)
    RoundImageView icon;
    @Bind(R.id.icon_ident)
    ImageView iconIdent;
    @Bind(R.id.photo_container)
    LinearLayout container;

    /**
     * The item most recently passed to load; userInfo reads its userId. It is null until load has
     * run.
     */
    SearchReq.SearchCarItem item;

    public CarItemViewHolder(RequestQueue mQueue, Context mContext) {
        this.mQueue = mQueue;
        this.mContext = mContext;
    }

    @Override
    public void onCreate(View v, ViewAdapter<SearchReq.SearchCarItem> adapter) {
        GuiceHelper.bind(this, v);
    }

    @Override
    public void load(int position, SearchReq.SearchCarItem data) {
        this.item = data;
        UIL.displayImage(data.brandLogo, carLogo, mQueue, R.drawable.default_icon_car_logo);
        UIL.displayImage(data.carTypeLogo, car, mQueue, R.drawable.default_icon_car);
        UIL.displayImage(data.userLogo, 4, icon, mQueue, R.drawable.default_icon_user);
        // Fills only as many slots as both lists allow. With 5 photos and 3 child views, len is 3;
        // with 1 photo and 3 views, len is 1 and the other two slots are cleared below.
        int len = Math.min(data.photoList.size(), container.getChildCount());
        for (int i = 0; i < len; i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getChildAt(i).getLayoutParams();
            // Each photo slot is made a square one third of the screen width, so 1080 pixels wide
            // gives 360 by 360.
            params.width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
            params.height = params.width;
            container.getChildAt(i).setLayoutParams(params);
            UIL.displayImage(data.photoList.get(i).url, 3, (ImageView) container.getChildAt(i), mQueue, R.color.gray);
        }
        // Slots past the photo count get a null image, so a reused row does not keep photos from
        // an earlier item.
        for (int i = len; i < container.getChildCount(); i++)
            UIL.displayImage(null, (ImageView) container.getChildAt(i), mQueue);
        // carIdentStatus 0 hides the marker with INVISIBLE, which keeps its space in the layout;
        // any other value shows it.
        carIdent.setVisibility(data.carIdentStatus == 0 ? View.INVISIBLE : View.VISIBLE);
        iconIdent.setVisibility(data.photoIdentStatus == 1 ? View.VISIBLE : View.INVISIBLE);
        carName.setText(data.carTypeName);
        // The owner's nickname is followed by the sb_car string resource.
        nickName.setText(data.nickName + mContext.getString(R.string.sb_car));
    }

    @OnClick(R.id.icon)
    void userInfo() {
        mContext.startActivity(new Intent(mContext, UserInfoActivity.class).putExtra("userId", item.userId));
    }
}
