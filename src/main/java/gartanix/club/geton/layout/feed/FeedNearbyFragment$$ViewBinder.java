/*
 * Binds the fragment's pull-to-refresh grid into mGv by resource id, failing if the layout lacks
 * it; unbind clears that one field.
 */
package gartanix.club.geton.layout.feed;

import android.view.View;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class FeedNearbyFragment$$ViewBinder<T extends gartanix.club.geton.layout.feed.FeedNearbyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_feed_nearby, "field 'mGv'");
    target.mGv = finder.castView(view, R.id.gv_feed_nearby, "field 'mGv'");
  }

  @Override public void unbind(T target) {
    target.mGv = null;
  }
}
