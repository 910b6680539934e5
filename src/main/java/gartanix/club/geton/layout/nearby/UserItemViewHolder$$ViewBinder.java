/*
 * Finds each of the nine views of a nearby-user row by resource id and stores it in the matching
 * field of a UserItemViewHolder, then clears those fields on unbind. Each findRequiredView call
 * carries a description of the field, which ButterKnife puts in the error it raises when the id is
 * missing from the layout.
 */
package gartanix.club.geton.layout.nearby;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import gartanix.club.geton.R;

public class UserItemViewHolder$$ViewBinder<T extends UserItemViewHolder> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.nickname, "field 'nickName'");
        target.nickName = finder.castView(view, R.id.nickname, "field 'nickName'");
        // ageBg is declared as a plain View, so the found view is stored without going through
        // castView.
        view = finder.findRequiredView(source, R.id.age_bg, "field 'ageBg'");
        target.ageBg = view;
        view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
        target.gender = finder.castView(view, R.id.gender, "field 'gender'");
        view = finder.findRequiredView(source, R.id.age, "field 'age'");
        target.age = finder.castView(view, R.id.age, "field 'age'");
        view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
        target.distance = finder.castView(view, R.id.distance, "field 'distance'");
        view = finder.findRequiredView(source, R.id.car_logo, "field 'carLogo'");
        target.carLogo = finder.castView(view, R.id.car_logo, "field 'carLogo'");
        view = finder.findRequiredView(source, R.id.car, "field 'car'");
        target.car = finder.castView(view, R.id.car, "field 'car'");
        view = finder.findRequiredView(source, R.id.certify, "field 'certify'");
        target.certify = finder.castView(view, R.id.certify, "field 'certify'");
    }

    /**
     * Nulling every bound field lets the holder drop its references to the row's views once it is
     * unbound.
     */
    @Override public void unbind(T target) {
        target.icon = null;
        target.nickName = null;
        target.ageBg = null;
        target.gender = null;
        target.age = null;
        target.distance = null;
        target.carLogo = null;
        target.car = null;
        target.certify = null;
    }
}
