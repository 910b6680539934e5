/*
 * Attaches NearbyFragment's views and click handlers. The search icon is stored and also routes
 * clicks to car(), and the tab strip and pager are stored. The operate container has no field and
 * only routes clicks to addOrfilte(). Every click goes through DebouncingOnClickListener, which
 * drops rapid repeat taps.
 */
package gartanix.club.geton.layout.nearby;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import expand.widget.tabhost.FragmentTabPager;

import gartanix.club.geton.R;

public class NearbyFragment$$ViewBinder<T extends gartanix.club.geton.layout.nearby.NearbyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'car'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.car();
      }
    });
    view = finder.findRequiredView(source, R.id.pager, "field 'tabPager'");
    target.tabPager = finder.castView(view, R.id.pager, "field 'tabPager'");
    // The field named pager holds the real_content ViewPager, while tabPager holds the view whose
    // id is pager.
    view = finder.findRequiredView(source, R.id.real_content, "field 'pager'");
    target.pager = finder.castView(view, R.id.real_content, "field 'pager'");
    view = finder.findRequiredView(source, R.id.operate_container, "method 'addOrfilte'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addOrfilte();
      }
    });
  }

  /**
   * Only three references are cleared, because the operate container was never stored.
   */
  @Override public void unbind(T target) {
    target.search = null;
    target.tabPager = null;
    target.pager = null;
  }
}
