/*
 * Binds the eight display views of MineMenuFragment into its fields and routes clicks from ten
 * views to its handler methods, all looked up in the inflated layout passed as source. The logo
 * view gets both a field and a click handler. The views for adding friends, collection, settings,
 * help, info and the four query rows get only click handlers. unbind clears the eight view fields
 * but leaves the click listeners attached to their views.
 */
package gartanix.club.geton.layout.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gartanix.club.geton.R;
import gartanix.club.geton.view.RoundImageView;

public class MineMenuFragment$$ViewBinder<T extends gartanix.club.geton.layout.mine.MineMenuFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view lookup fails with the quoted description if the id is missing from the
   * layout, so renaming a field, handler or layout id means changing the matching string here too.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.scid, "field 'scid'");
    target.scid = finder.castView(view, R.id.scid, "field 'scid'");
    // The logo id is looked up once and serves as both the field and the click source, so its
    // description names both.
    view = finder.findRequiredView(source, R.id.logo, "field 'logo' and method 'shoeLogo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    // The debouncing listener drops rapid repeat taps, so a double tap on the logo opens one menu
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shoeLogo();
      }
    });
    view = finder.findRequiredView(source, R.id.follow, "field 'follow'");
    target.follow = finder.castView(view, R.id.follow, "field 'follow'");
    view = finder.findRequiredView(source, R.id.fans, "field 'fans'");
    target.fans = finder.castView(view, R.id.fans, "field 'fans'");
    view = finder.findRequiredView(source, R.id.friend, "field 'friend'");
    target.friend = finder.castView(view, R.id.friend, "field 'friend'");
    view = finder.findRequiredView(source, R.id.group, "field 'group'");
    target.group = finder.castView(view, R.id.group, "field 'group'");
    // From here on the views are looked up only to attach a click listener, so no field of the
    // fragment points at them and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.addfriend, "method 'addfriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addfriend();
      }
    });
    view = finder.findRequiredView(source, R.id.collection, "method 'collection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.collection();
      }
    });
    view = finder.findRequiredView(source, R.id.setting, "method 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setting();
      }
    });
    view = finder.findRequiredView(source, R.id.help, "method 'help'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.help();
      }
    });
    view = finder.findRequiredView(source, R.id.info, "method 'toInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.query_follows, "method 'follows'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.follows();
      }
    });
    view = finder.findRequiredView(source, R.id.query_fans, "method 'fans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fans();
      }
    });
    view = finder.findRequiredView(source, R.id.query_friends, "method 'friends'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.friends();
      }
    });
    // query_group calls the group() method, while the group field above refers to the separate
    // R.id.group text view; the two share a name but not a view.
    view = finder.findRequiredView(source, R.id.query_group, "method 'group'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.group();
      }
    });
  }

  /**
   * Only the field references are nulled; listeners set in bind keep a reference to target until
   * the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.name = null;
    target.scid = null;
    target.logo = null;
    target.follow = null;
    target.fans = null;
    target.friend = null;
    target.group = null;
  }
}
