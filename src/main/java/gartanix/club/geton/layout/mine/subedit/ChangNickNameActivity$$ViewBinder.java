/*
 * Puts the nickname screen's views into the activity's fields and connects the operate view to
 * savechange. bind must run after the layout is set, because each lookup requires its view to
 * exist. unbind clears both fields.
 */
package gartanix.club.geton.layout.mine.subedit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class ChangNickNameActivity$$ViewBinder<T extends gartanix.club.geton.layout.mine.subedit.ChangNickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.change_nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.operate1, "field 'operate' and method 'savechange'");
    target.operate = finder.castView(view, R.id.operate1, "field 'operate'");
    // The view found for the operate field also gets the click handler. The debouncing listener
    // ignores taps that arrive in quick succession, so one burst of taps calls savechange only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.savechange();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.nickname = null;
    target.operate = null;
  }
}
