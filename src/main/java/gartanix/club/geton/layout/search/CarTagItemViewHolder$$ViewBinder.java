/*
 * Finds the seven views of a car tag search row by id, stores them in the CarTagItemViewHolder
 * fields, makes a click on the avatar call user, and clears every field on unbind.
 */
package gartanix.club.geton.layout.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class CarTagItemViewHolder$$ViewBinder<T extends CarTagItemViewHolder> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.car_logo, "field 'carLogo'");
        target.carLogo = finder.castView(view, R.id.car_logo, "field 'carLogo'");
        view = finder.findRequiredView(source, R.id.car, "field 'car'");
        target.car = finder.castView(view, R.id.car, "field 'car'");
        view = finder.findRequiredView(source, R.id.car_ident, "field 'carIdent'");
        // carIdent is declared as a plain View, so no cast is needed; the same holds for iconIdent
        // below.
        target.carIdent = view;
        view = finder.findRequiredView(source, R.id.icon, "field 'icon' and method 'user'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        // The debounced listener calls user, which adds its own fast-click check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.user();
            }
        });
        view = finder.findRequiredView(source, R.id.icon_ident, "field 'iconIdent'");
        target.iconIdent = view;
        view = finder.findRequiredView(source, R.id.car_brand, "field 'brand'");
        target.brand = finder.castView(view, R.id.car_brand, "field 'brand'");
        view = finder.findRequiredView(source, R.id.car_name, "field 'carName'");
        target.carName = finder.castView(view, R.id.car_name, "field 'carName'");
    }

    @Override public void unbind(T target) {
        target.carLogo = null;
        target.car = null;
        target.carIdent = null;
        target.icon = null;
        target.iconIdent = null;
        target.brand = null;
        target.carName = null;
    }
}
