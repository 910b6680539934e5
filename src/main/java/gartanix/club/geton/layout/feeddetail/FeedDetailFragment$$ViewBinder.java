/*
 * Looks up the four views the detail fragment needs inside a source view, casts them into the
 * target's fields, and attaches a debounced click on the operate view that calls clickSetting;
 * unbind clears the same four fields so the fragment stops holding those views.
 */
package gartanix.club.geton.layout.feeddetail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.R;
import gartanix.club.geton.view.EmojiInput;
import gartanix.club.geton.view.TitleBar;

public class FeedDetailFragment$$ViewBinder<T extends FeedDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails at bind time if the id is absent from the layout, so every id here
    // must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.lv_feeddetail, "field 'list'");
    target.list = finder.castView(view, R.id.lv_feeddetail, "field 'list'");
    view = finder.findRequiredView(source, R.id.operate, "field 'operate' and method 'clickSetting'");
    target.operate = finder.castView(view, R.id.operate, "field 'operate'");
    // The listener goes on the same found view before view is reused for the next lookup.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickSetting();
        }
      });
    view = finder.findRequiredView(source, R.id.input, "field 'input'");
    target.input = finder.castView(view, R.id.input, "field 'input'");
    view = finder.findRequiredView(source, R.id.head_feed_detail_back, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.head_feed_detail_back, "field 'titleBar'");
  }

  @Override public void unbind(T target) {
    target.list = null;
    target.operate = null;
    target.input = null;
    target.titleBar = null;
  }
}
