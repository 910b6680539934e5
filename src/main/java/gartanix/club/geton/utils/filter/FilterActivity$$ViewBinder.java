/*
 * Connects a FilterActivity to its layout. bind looks up the photo and list views by id and stores
 * them in the activity's fields, and it makes taps on operate and backbutton call next and back.
 * unbind clears the two view fields.
 */
package gartanix.club.geton.utils.filter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class FilterActivity$$ViewBinder<T extends gartanix.club.geton.utils.filter.FilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.operate, "method 'next'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap on operate calls next once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.backbutton, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.photo = null;
    target.list = null;
  }
}
