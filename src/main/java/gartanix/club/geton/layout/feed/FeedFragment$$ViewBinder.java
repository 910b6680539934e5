/*
 * Binds FeedFragment's views: required lookups for pager, tab_scroll and real_content are cast
 * into tabPager, pageScroll and pager, and the camera view gets a click listener that calls
 * takePhoto. unbind nulls the three fields but leaves the listener on the camera view.
 */
package gartanix.club.geton.layout.feed;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import expand.widget.tabhost.FragmentTabPager;

import gartanix.club.geton.R;
import gartanix.club.geton.view.TabPageScroll;

public class FeedFragment$$ViewBinder<T extends gartanix.club.geton.layout.feed.FeedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'tabPager'");
    target.tabPager = finder.castView(view, R.id.pager, "field 'tabPager'");
    view = finder.findRequiredView(source, R.id.tab_scroll, "field 'pageScroll'");
    target.pageScroll = finder.castView(view, R.id.tab_scroll, "field 'pageScroll'");
    // real_content is also the container id that FeedFragment passes to tabPager.setup, so both
    // refer to the same ViewPager.
    view = finder.findRequiredView(source, R.id.real_content, "field 'pager'");
    target.pager = finder.castView(view, R.id.real_content, "field 'pager'");
    view = finder.findRequiredView(source, R.id.camera, "method 'takePhoto'");
    // The debouncing listener drops further clicks that come in right after one it has handled, so
    // a quick double tap calls takePhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.takePhoto();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tabPager = null;
    target.pageScroll = null;
    target.pager = null;
  }
}
