/*
 * Connects AddFriendsActivity to its layout. bind looks up four views by id, assigns them to the
 * activity's fields and attaches a text watcher to the search box. unbind drops the four
 * references again. Each findRequiredView call carries a description of the field, so a missing id
 * is reported by field name.
 */
package gartanix.club.geton.layout.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class AddFriendsActivity$$ViewBinder<T extends AddFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scId, "field 'scId' and method 'change'");
    target.scId = finder.castView(view, R.id.scId, "field 'scId'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        target.change(p1, p2, p3, p4);
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.foot, "field 'footer'");
    target.footer = view;
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = view;
  }

  @Override
  public void unbind(T target) {
    target.scId = null;
    target.list = null;
    target.footer = null;
    target.emptyView = null;
  }
}
