/*
 * Binds the step-two registration views (password box, code box, title and resend button) into the
 * activity's fields. Clicks on the resend and next buttons are routed to codeAgain and
 * toThreeRegist.
 */
package gartanix.club.geton.layout.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class RegistTwoActivity$$ViewBinder<T extends RegistTwoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password, "field 'mPWET'");
    target.mPWET = finder.castView(view, R.id.password, "field 'mPWET'");
    view = finder.findRequiredView(source, R.id.edittext, "field 'mDT'");
    target.mDT = finder.castView(view, R.id.edittext, "field 'mDT'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.codeagain, "field 'getcode' and method 'codeAgain'");
    target.getcode = finder.castView(view, R.id.codeagain, "field 'getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.codeAgain();
      }
    });
    // The next button is bound only for its click and has no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.next, "method 'toThreeRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toThreeRegist();
      }
    });
  }

  /**
   * Clearing the fields leaves the click listeners attached to the views.
   */
  @Override public void unbind(T target) {
    target.mPWET = null;
    target.mDT = null;
    target.mTitle = null;
    target.getcode = null;
  }
}
