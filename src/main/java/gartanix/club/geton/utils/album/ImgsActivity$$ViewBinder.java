/*
 * Connects an ImgsActivity's three views to its fields and handlers. bind finds each required view
 * in the source, stores it in the target's field, then attaches a listener that forwards to the
 * target: grid item clicks go to clickItem with all four arguments, and taps on the two text views
 * go to back() and cancle(). unbind clears the same three fields.
 */
package gartanix.club.geton.utils.album;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class ImgsActivity$$ViewBinder<T extends ImgsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this id, so a missing view can
    // be reported against them.
    view = finder.findRequiredView(source, R.id.grid, "field 'gridView' and method 'clickItem'");
    target.gridView = finder.castView(view, R.id.grid, "field 'gridView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.clickItem(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener drops a click that lands right after another one, so a double tap
    // cannot run back() twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'cancle'");
    target.cancle = finder.castView(view, R.id.cancle, "field 'cancle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cancle();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.gridView = null;
    target.back = null;
    target.cancle = null;
  }
}
