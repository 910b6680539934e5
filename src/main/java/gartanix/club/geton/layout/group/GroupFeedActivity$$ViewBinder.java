/*
 * Attaches the group feed screen's views to a GroupFeedActivity. The camera button, the empty
 * placeholder and the pull-to-refresh list are all required and stored in fields. A debounced
 * click on the button calls uploadFeed, and unbind clears the three fields.
 */
package gartanix.club.geton.layout.group;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.R;

public class GroupFeedActivity$$ViewBinder<T extends GroupFeedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.operate, "field 'uploadFeed' and method 'uploadFeed'");
    target.uploadFeed = finder.castView(view, R.id.operate, "field 'uploadFeed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadFeed();
      }
    });
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    // The empty view is kept as a plain View, so no cast is needed.
    target.empty = view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.uploadFeed = null;
    target.empty = null;
    target.mList = null;
  }
}
