/*
 * Binds the car-type ListView of CarBrandInfoActivity, failing at bind time if the id is missing,
 * and clears it on unbind.
 */
package gartanix.club.geton.layout.car;

import android.view.View;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class CarBrandInfoActivity$$ViewBinder<T extends CarBrandInfoActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cartypelistview, "field 'listView'");
    target.listView = finder.castView(view, R.id.cartypelistview, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
