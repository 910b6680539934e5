/*
 * Wires BlackListActivity's blackList field to the pull-to-refresh list with id blacklist, cast to
 * the field's type, and sets it back to null on unbind so the activity stops holding the view.
 */
package gartanix.club.geton.layout.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.R;

public class BlackListActivity$$ViewBinder<T extends BlackListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blacklist, "field 'blackList'");
    target.blackList = finder.castView(view, R.id.blacklist, "field 'blackList'");
  }

  @Override public void unbind(T target) {
    target.blackList = null;
  }
}
