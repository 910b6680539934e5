/*
 * Connects a CarBrandInfoViewHolder to its layout: bind looks up the required carbrandname view in
 * the source and assigns it to mCarName, and unbind clears that reference again.
 */
package gartanix.club.geton.layout.car;

import android.view.View;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class CarBrandInfoViewHolder$$ViewBinder<T extends CarBrandInfoViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view ;
        view = finder.findRequiredView(source, R.id.carbrandname, "field 'mCarName'");
        target.mCarName = finder.castView(view, R.id.carbrandname, "field 'mCarName'");
    }

    @Override
    public void unbind(T target) {
        target.mCarName = null;
    }
}
