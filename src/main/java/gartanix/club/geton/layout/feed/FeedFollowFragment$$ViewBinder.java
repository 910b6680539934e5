/*
 * Wires FeedFollowFragment's list: bind looks up the required view with id list inside source and
 * casts it into mList, and unbind clears mList so the fragment no longer holds that view.
 */
package gartanix.club.geton.layout.feed;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.R;

public class FeedFollowFragment$$ViewBinder<T extends gartanix.club.geton.layout.feed.FeedFollowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
  }
}
