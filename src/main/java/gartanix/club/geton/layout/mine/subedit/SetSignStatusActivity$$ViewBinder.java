/*
 * Connects SetSignStatusActivity to its layout. The R.id.operate1 view becomes textView and calls
 * save when clicked, and R.id.set_sign_status becomes signStatus; unbind clears both references.
 */
package gartanix.club.geton.layout.mine.subedit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class SetSignStatusActivity$$ViewBinder<T extends gartanix.club.geton.layout.mine.subedit.SetSignStatusActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.operate1, "field 'textView' and method 'save'");
    target.textView = finder.castView(view, R.id.operate1, "field 'textView'");
    // DebouncingOnClickListener ignores clicks that arrive too soon after the previous one, so a
    // quick double tap does not run save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.save();
      }
    });
    // Missing R.id.set_sign_status fails the bind just as a missing operate1 does.
    view = finder.findRequiredView(source, R.id.set_sign_status, "field 'signStatus'");
    target.signStatus = finder.castView(view, R.id.set_sign_status, "field 'signStatus'");
  }

  @Override
  public void unbind(T target) {
    target.textView = null;
    target.signStatus = null;
  }
}
