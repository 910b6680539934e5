/*
 * Wires GroupSearchResultActivity's views from its layout: bind looks up the list and empty view
 * by id and stores them on the target, and unbind clears both references.
 */
package gartanix.club.geton.layout.nearby;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.R;

public class GroupSearchResultActivity$$ViewBinder<T extends gartanix.club.geton.layout.nearby.GroupSearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = view;
  }

  /**
   * Afterwards the activity holds no reference to either view.
   */
  @Override public void unbind(T target) {
    target.list = null;
    target.emptyView = null;
  }
}
