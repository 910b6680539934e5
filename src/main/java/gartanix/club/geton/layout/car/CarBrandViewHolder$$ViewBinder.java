/*
 * Connects a CarBrandViewHolder to its layout: bind finds the required carbrandname and
 * english_title views in the source and stores them in mCarName and mET, and unbind nulls both
 * fields so the holder no longer keeps the views.
 */
package gartanix.club.geton.layout.car;

import android.view.View;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class CarBrandViewHolder$$ViewBinder<T extends CarBrandViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.carbrandname, "field 'mCarName'");
        target.mCarName = finder.castView(view, R.id.carbrandname, "field 'mCarName'");
        view = finder.findRequiredView(source, R.id.english_title, "field 'mET'");
        target.mET = finder.castView(view, R.id.english_title, "field 'mET'");
    }

    @Override
    public void unbind(T target) {
        target.mCarName = null;
        target.mET = null;
    }
}
