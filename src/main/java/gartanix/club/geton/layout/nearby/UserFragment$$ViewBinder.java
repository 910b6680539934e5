/*
 * Binds UserFragment's list, footer, location-off view and loading message to views from the
 * fragment root by id, and nulls all four on unbind.
 */
package gartanix.club.geton.layout.nearby;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.R;

public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    // footer and locationNotEnabled are plain View fields, so the found view is assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.foot, "field 'footer'");
    target.footer = view;
    view = finder.findRequiredView(source, R.id.location_not_enabled, "field 'locationNotEnabled'");
    target.locationNotEnabled = view;
    // The loading text lives in the view id_tv_loadingmsg, whose name differs from the field
    // loadingMsg.
    view = finder.findRequiredView(source, R.id.id_tv_loadingmsg, "field 'loadingMsg'");
    target.loadingMsg = finder.castView(view, R.id.id_tv_loadingmsg, "field 'loadingMsg'");
  }

  @Override
  public void unbind(T target) {
    target.list = null;
    target.footer = null;
    target.locationNotEnabled = null;
    target.loadingMsg = null;
  }
}
