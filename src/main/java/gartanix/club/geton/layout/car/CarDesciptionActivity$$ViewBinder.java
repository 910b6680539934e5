/*
 * Binds the activity's operate1 view to both its save field and its save method, and the name view
 * to the name field. castView returns each found view as the field's type, failing with the quoted
 * description otherwise. unbind clears both fields so the views are no longer referenced.
 */
package gartanix.club.geton.layout.car;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class CarDesciptionActivity$$ViewBinder<T extends gartanix.club.geton.layout.car.CarDesciptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.operate1, "field 'save' and method 'save'");
    target.save = finder.castView(view, R.id.operate1, "field 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.save = null;
    target.name = null;
  }
}
