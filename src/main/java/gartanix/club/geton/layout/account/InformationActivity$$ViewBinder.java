/*
 * Finds the WebView with id weView in source, casts it into InformationActivity's wView, and
 * unbind clears that field. The lookup is required, so the layout must contain this id.
 */
package gartanix.club.geton.layout.account;

import android.view.View;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class InformationActivity$$ViewBinder<T extends gartanix.club.geton.layout.account.InformationActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.weView, "field 'wView'");
        target.wView = finder.castView(view, R.id.weView, "field 'wView'");
    }

    @Override public void unbind(T target) {
        target.wView = null;
    }
}
