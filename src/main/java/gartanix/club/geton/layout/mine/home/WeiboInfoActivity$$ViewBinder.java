/*
 * Binds a WeiboInfoActivity's name, reason, icon and sinaIcon fields to its layout views, and
 * makes a debounced tap on icon call the activity's click method; unbind clears the four fields.
 */
package gartanix.club.geton.layout.mine.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

/**
 * Sets up butter-knife annotation bindings.
 *
 * @param <T> Target class type.
 */
public class WeiboInfoActivity$$ViewBinder<T extends WeiboInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.reason, "field 'reason'");
    target.reason = finder.castView(view, R.id.reason, "field 'reason'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon' and method 'click'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
    // sinaIcon is stored as a plain View with no cast, since the activity only changes its
    // visibility.
    view = finder.findRequiredView(source, R.id.sina_icon, "field 'sinaIcon'");
    target.sinaIcon = view;
  }

  /**
   * Only the field references are dropped; the click listener stays attached to the icon view.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.reason = null;
    target.icon = null;
    target.sinaIcon = null;
  }
}
