/*
 * Fills one blacklist row from a QueryMyFollowItem. ViewAdapter calls onCreate once per row view
 * to bind its fields, then calls load for each item shown, which hands off to init. init sets the
 * avatar, car badge, name, gender background with its text, and the verified-photo icon, and
 * always hides the distance view.
 */
package gartanix.club.geton.layout.setting;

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

public class BlackListViewHolder implements ViewHolder<QueryReq.QueryMyFollowItem> {
    @Inject    RequestQueue mQueue;
    @Bind(R.id.icon)  RoundImageView icon;
    @Bind(R.id.name) TextView name;
    @Bind(R.id.gender) TextView gender;
    @Bind(R.id.car_logo) ImageView carLogo;
    @Bind(R.id.distance) TextView distance;
    @Bind(R.id.ident_icon) ImageView vip;

    @Override
    public void onCreate(View view, ViewAdapter<QueryReq.QueryMyFollowItem> viewAdapter) {
        // Must run before load, since init reads every bound view and mQueue.
        GuiceHelper.bind(this,view);
    }

    @Override
    public void load(int pos, QueryReq.QueryMyFollowItem d) {
            init(d);
    }

    public void init(QueryReq.QueryMyFollowItem d){
        UIL.displayImage(d.userLogo, 3, icon, mQueue,R.drawable.default_icon_user);
        // An empty status leaves the car badge as it was, and a non-numeric one makes parseInt
        // throw. Status 1 shows identCarLogo; any other number loads an empty URL.
        if(d.carIdentStatus.length()!=0){
            int carIdentStatus =Integer.parseInt(d.carIdentStatus);
            if(carIdentStatus ==1){
                UIL.displayImage(d.identCarLogo, 4, carLogo, mQueue);
            }else {
                UIL.displayImage("", 4, carLogo, mQueue);
            }
        }
        name.setText(d.nickName);
        distance.setVisibility(View.GONE);
        // 0 是nv
        if(d.gender==0){
            gender.setBackgroundResource(R.drawable.top_gender_female);
        }else{
            gender.setBackgroundResource(R.drawable.top_gender_male);
        }
        gender.setText(Util.getAge(d.birthday));
        // Follows the same pattern as the car status: "1" shows vip, any other number hides it,
        // and an empty value leaves its visibility unchanged.
        if(d.photoIdentStatus.length()!=0){
            int num=Integer.parseInt(d.photoIdentStatus);
            if(num==1){
                vip.setVisibility(View.VISIBLE);
            }else{
                vip.setVisibility(View.GONE);
            }
        }

    }
}
