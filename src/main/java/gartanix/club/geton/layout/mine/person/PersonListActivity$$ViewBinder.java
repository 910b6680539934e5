/*
 * Butter Knife binder shared by PersonListActivity and its subclasses. bind finds the required
 * topname, operate and query_refreshlistview views and casts each into its field. It also sends
 * clicks on operate to addFriends. unbind sets all three fields back to null.
 */
package gartanix.club.geton.layout.mine.person;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class PersonListActivity$$ViewBinder<T extends PersonListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topname, "field 'topname'");
    target.topname = finder.castView(view, R.id.topname, "field 'topname'");
    // The description string names the field and method in the error raised when R.id.operate is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.operate, "field 'operate' and method 'addFriends'");
    target.operate = finder.castView(view, R.id.operate, "field 'operate'");
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps gives only one
    // addFriends call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addFriends();
      }
    });
    view = finder.findRequiredView(source, R.id.query_refreshlistview, "field 'listview'");
    target.listview = finder.castView(view, R.id.query_refreshlistview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.topname = null;
    target.operate = null;
    target.listview = null;
  }
}
