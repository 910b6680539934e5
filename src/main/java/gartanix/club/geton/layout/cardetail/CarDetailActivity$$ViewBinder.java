/*
 * Binds the three views of a CarDetailActivity to its fields: bind looks up each required view by
 * id in the source, casts it to the field's type and assigns it, and unbind sets the same fields
 * back to null.
 */
package gartanix.club.geton.layout.cardetail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.R;
import gartanix.club.geton.view.EmojiInput;

public class CarDetailActivity$$ViewBinder<T extends gartanix.club.geton.layout.cardetail.CarDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.input, "field 'input'");
    target.input = finder.castView(view, R.id.input, "field 'input'");
    // The view with id operate1 is stored in the field named operate, so the id and field names
    // differ here.
    view = finder.findRequiredView(source, R.id.operate1, "field 'operate'");
    target.operate = finder.castView(view, R.id.operate1, "field 'operate'");
  }

  @Override
  public void unbind(final T target) {
    // Nulling the fields drops the activity's references to the views once they are unbound.
    target.list = null;
    target.input = null;
    target.operate = null;
  }
}
