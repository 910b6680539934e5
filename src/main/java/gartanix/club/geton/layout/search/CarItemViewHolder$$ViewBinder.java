/*
 * Finds the eight views of a car search row by id and stores them in the matching
 * CarItemViewHolder fields. It also makes a click on the avatar call userInfo, and clears every
 * field on unbind. Each findRequiredView call names its field for ButterKnife's error if the id is
 * absent from the layout. The icon lookup's description names both the field and the click method,
 * because that one view serves both.
 */
package gartanix.club.geton.layout.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class CarItemViewHolder$$ViewBinder<T extends CarItemViewHolder> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.car_logo, "field 'carLogo'");
        target.carLogo = finder.castView(view, R.id.car_logo, "field 'carLogo'");
        view = finder.findRequiredView(source, R.id.car, "field 'car'");
        target.car = finder.castView(view, R.id.car, "field 'car'");
        view = finder.findRequiredView(source, R.id.car_ident, "field 'carIdent'");
        target.carIdent = finder.castView(view, R.id.car_ident, "field 'carIdent'");
        view = finder.findRequiredView(source, R.id.car_name, "field 'carName'");
        target.carName = finder.castView(view, R.id.car_name, "field 'carName'");
        view = finder.findRequiredView(source, R.id.nickname, "field 'nickName'");
        target.nickName = finder.castView(view, R.id.nickname, "field 'nickName'");
        view = finder.findRequiredView(source, R.id.icon, "field 'icon' and method 'userInfo'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        // The listener is set on the same icon view that was just stored, and its debouncing
        // filters out rapid repeat taps before userInfo runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.userInfo();
            }
        });
        view = finder.findRequiredView(source, R.id.icon_ident, "field 'iconIdent'");
        target.iconIdent = finder.castView(view, R.id.icon_ident, "field 'iconIdent'");
        // photo_container is stored as a LinearLayout. CarItemViewHolder treats its children as
        // ImageView photo slots.
        view = finder.findRequiredView(source, R.id.photo_container, "field 'container'");
        target.container = finder.castView(view, R.id.photo_container, "field 'container'");
    }

    @Override public void unbind(T target) {
        target.carLogo = null;
        target.car = null;
        target.carIdent = null;
        target.carName = null;
        target.nickName = null;
        target.icon = null;
        target.iconIdent = null;
        target.container = null;
    }
}
