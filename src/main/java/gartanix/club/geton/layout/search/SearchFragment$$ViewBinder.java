/*
 * Binds a SearchFragment's views: the pager view is looked up and cast into tabPager. The search
 * button and the camera view get debounced click listeners that call search() and takePhoto() on
 * the target. unbind clears only the tabPager reference and leaves the listeners on the views.
 */
package gartanix.club.geton.layout.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is missing, so a layout
    // without any of these ids stops binding here.
    view = finder.findRequiredView(source, R.id.pager, "field 'tabPager'");
    target.tabPager = finder.castView(view, R.id.pager, "field 'tabPager'");
    view = finder.findRequiredView(source, R.id.btn_search, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.search();
        }
      });
    view = finder.findRequiredView(source, R.id.camera, "method 'takePhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.takePhoto();
        }
      });
  }

  @Override public void unbind(T target) {
    target.tabPager = null;
  }
}
