/*
 * Screen where the user picks a gender option and switches car and photo filters on or off, then
 * saves them into the injected SearchFilter. onCreate fills the fields, copies the current filter
 * into the controls with initFilter, and wires each gender child to store its index in the row's
 * tag and recolor the row. The two switches only toggle when the injected Account meets one of the
 * same three conditions; otherwise a toast is shown. complete converts the tag index back to a sex
 * code, calls setCustom, and sets result 2 only when setCustom returns true.
 */
package gartanix.club.geton.layout.nearby;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.avos.avoscloud.AVAnalytics;
import com.google.inject.Inject;
import com.umeng.analytics.MobclickAgent;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.SearchFilter;
import gartanix.club.geton.utils.Util;

/**
 * 搜索的自定义过滤界面
 */
public class CustomFilterActivity extends Activity {

    /**
     * mAccount and mFilter are filled by GuiceHelper.bind in onCreate; nothing here reads them
     * before that call.
     */
    @Inject
    Account mAccount;
    @Inject
    SearchFilter mFilter;

    @Bind(R.id.operate1)
    TextView ensure;
    @Bind(R.id.gender)
    LinearLayout gender;
    @Bind(R.id.switch_car)
    Button car;
    @Bind(R.id.switch_icon)
    Button icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby__custom_filter);
        // Runs after setContentView and before initFilter, which reads mFilter, gender, car and
        // icon.
        GuiceHelper.bind(this);

        ensure.setText(R.string.complete);
        initFilter();
        // The final copy of i gives each child listener its own index; the row's tag then holds
        // the latest choice, and complete reads it back.
        for (int i = 0; i < gender.getChildCount(); i++) {
            final int index = i;
            gender.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gender.setTag(index);
                    setBackGround(gender, index);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AVAnalytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AVAnalytics.onPause(this);
    }

    @OnClick(R.id.switch_icon)
    void iconIdent() {
        // Unlocked when gender is 0 with photoIdentStatus 1, or carIdentStatus is 1, or starLevel
        // is at least 3.
        if ((mAccount.gender == 0 && mAccount.photoIdentStatus
                == 1)               //女生头像认证
                || (mAccount.carIdentStatus == 1)          //车辆认证
                || (mAccount.starLevel >= 3)) {//三星会员
            icon.setSelected(icon.isSelected() ? false : true);
        } else {
            // Gender 1 gets the car-only message; any other gender value gets the photo-or-car
            // message.
            if (mAccount.gender == 1)
                Util.toastShow(this, getString(R.string.need_to_ident_car));
            else
                Util.toastShow(this, getString(R.string.need_to_ident_photo_or_car));
        }
    }

    @OnClick(R.id.switch_car)
    void carIdent() {
        // Same three conditions as iconIdent in a different order, so both switches unlock or stay
        // locked together.
        if ((mAccount.carIdentStatus == 1)          //车辆认证
                || (mAccount.gender == 0 && mAccount.photoIdentStatus
                == 1)               //女生头像认证
                || (mAccount.starLevel >= 3)) {//三星会员
            car.setSelected(car.isSelected() ? false : true);
        } else {
            if (mAccount.gender == 1)
                Util.toastShow(this, getString(R.string.need_to_ident_car));
            else
                Util.toastShow(this, getString(R.string.need_to_ident_photo_or_car));
        }
    }

    void initFilter() {
        //性别
        int sex = mFilter.sex;
        // Maps the filter's sex code to a child index: 0 gives 2, 1 gives 0, anything else gives
        // 1. For example, sex 1 stores tag 0 and highlights the first child.
        gender.setTag(sex == 0 ? 2 : sex == 1 ? 0 : 1);
        // Only the chosen child is recolored here; the others keep the colors from the layout. The
        // cast unboxes the Integer that setTag just stored.
        gender.getChildAt((int) gender.getTag()).setBackgroundColor(getResources()
                                                                            .getColor(
                                                                                    R.color.text_blue));
        ((TextView) gender.getChildAt((int) gender.getTag())).setTextColor(getResources()
                                                                                   .getColor(
                                                                                           R.color.white));
        //车认证，头像认证
        car.setSelected(mFilter.car);
        icon.setSelected(mFilter.icon);
    }

    /**
     * Colors the child at index blue with white text and every other child white with gray text.
     * Each child is cast to TextView, so a child of any other type throws.
     */
    void setBackGround(LinearLayout view, int index) {
        for (int i = 0; i < view.getChildCount(); i++) {
            int backColor = getResources().getColor(index == i ? R.color.text_blue : R.color.white);
            int textColor =
                    getResources().getColor(index == i ? R.color.white : R.color.text_gray);
            TextView child = (TextView) view.getChildAt(i);
            child.setBackgroundColor(backColor);
            child.setTextColor(textColor);
        }
    }

    @OnClick(R.id.operate1)
    void complete() {
        // Inverse of the mapping in initFilter: index 0 gives 1, 1 gives 2, anything else gives 0.
        // For example, tag 2 saves sex 0.
        int indexSex = (int) gender.getTag();
        if (mFilter.setCustom(indexSex == 0 ? 1 : indexSex == 1 ? 2 : 0, car.isSelected(),
                              icon.isSelected()))
            setResult(2);
        // Finishes even when setCustom returns false; in that case no result is set here.
        finish();
    }

}
