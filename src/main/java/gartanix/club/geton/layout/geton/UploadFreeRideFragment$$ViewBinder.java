/*
 * Binds UploadFreeRideFragment's fields and click handlers to views in its inflated layout. Five
 * views are stored in fields. passenger, owner and time also get debounced click listeners that
 * call the matching methods; time calls pickTime. count_del and count_add get listeners only,
 * calling countDel and countAdd. unbind nulls the five fields but leaves the listeners on the
 * views.
 */
package gartanix.club.geton.layout.geton;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class UploadFreeRideFragment$$ViewBinder<T extends UploadFreeRideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.passenger, "field 'passenger' and method 'passenger'");
    target.passenger = finder.castView(view, R.id.passenger, "field 'passenger'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.passenger();
      }
    });
    view = finder.findRequiredView(source, R.id.owner, "field 'owner' and method 'owner'");
    target.owner = finder.castView(view, R.id.owner, "field 'owner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.owner();
      }
    });
    view = finder.findRequiredView(source, R.id.count_container, "field 'countContainer'");
    // countContainer is kept as a plain View because the fragment only toggles its visibility.
    target.countContainer = view;
    view = finder.findRequiredView(source, R.id.people_count, "field 'peopleCount'");
    target.peopleCount = finder.castView(view, R.id.people_count, "field 'peopleCount'");
    view = finder.findRequiredView(source, R.id.time, "field 'time' and method 'pickTime'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickTime();
      }
    });
    // The minus and plus buttons have no field, but findRequiredView still fails the bind if
    // either id is missing from the layout.
    view = finder.findRequiredView(source, R.id.count_del, "method 'countDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.countDel();
      }
    });
    view = finder.findRequiredView(source, R.id.count_add, "method 'countAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.countAdd();
      }
    });
  }

  @Override public void unbind(T target) {
    target.passenger = null;
    target.owner = null;
    target.countContainer = null;
    target.peopleCount = null;
    target.time = null;
  }
}
