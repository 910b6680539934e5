/*
 * Binds TagDetailActivity's header views: tag name, hot picture, hot text and photo count. It also
 * binds the grid and flow toggle icons and the pull-to-refresh list. The grid and flow views are
 * both fields and click sources, each with a debounced listener that calls the method of the same
 * name. unbind nulls all seven fields and leaves the listeners in place.
 */
package gartanix.club.geton.layout.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class TagDetailActivity$$ViewBinder<T extends TagDetailActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topname, "field 'topName'");
    target.topName = finder.castView(view, R.id.topname, "field 'topName'");
    view = finder.findRequiredView(source, R.id.hot_tag_pic, "field 'hotPic'");
    target.hotPic = finder.castView(view, R.id.hot_tag_pic, "field 'hotPic'");
    view = finder.findRequiredView(source, R.id.hot_tag_content, "field 'hotContent'");
    target.hotContent = finder.castView(view, R.id.hot_tag_content, "field 'hotContent'");
    view = finder.findRequiredView(source, R.id.count, "field 'photoCount'");
    target.photoCount = finder.castView(view, R.id.count, "field 'photoCount'");
    // One lookup serves both the field and the click handler, so a missing-view error names both
    // uses.
    view = finder.findRequiredView(source, R.id.grid, "field 'grid' and method 'grid'");
    target.grid = finder.castView(view, R.id.grid, "field 'grid'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.grid();
        }
      });
    view = finder.findRequiredView(source, R.id.flow, "field 'flow' and method 'flow'");
    target.flow = finder.castView(view, R.id.flow, "field 'flow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.flow();
        }
      });
    // The view with id R.id.list is bound to the field named gridView; this single list shows
    // whichever adapter is active.
    view = finder.findRequiredView(source, R.id.list, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.list, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.topName = null;
    target.hotPic = null;
    target.hotContent = null;
    target.photoCount = null;
    target.grid = null;
    target.flow = null;
    target.gridView = null;
  }
}
