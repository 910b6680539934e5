/*
 * Connects RetrieveTwoActivity's title texts, code input and resend button to the layout and wires
 * two click handlers: the resend button calls phoneCode and the next button calls toThreeRegist.
 * Each listener is a ButterKnife DebouncingOnClickListener, so a second tap that follows too
 * quickly is ignored.
 */
package gartanix.club.geton.layout.account;

import android.view.View;

import gartanix.club.geton.R;

public class RetrieveTwoActivity$$ViewBinder<T extends gartanix.club.geton.layout.account.RetrieveTwoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topname, "field 'mTopName'");
    target.mTopName = finder.castView(view, R.id.topname, "field 'mTopName'");
    view = finder.findRequiredView(source, R.id.codePN2, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.codePN2, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.titlePN2, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.titlePN2, "field 'mTitle'");
    // The resend button is both a field and a click target, so one lookup serves both. The field
    // is needed because the countdown changes its text and enabled state.
    view = finder.findRequiredView(source, R.id.checkcodePN2, "field 'getcode' and method 'phoneCode'");
    target.getcode = finder.castView(view, R.id.checkcodePN2, "field 'getcode'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.phoneCode();
        }
      });
    view = finder.findRequiredView(source, R.id.nextPN2, "method 'toThreeRegist'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toThreeRegist();
        }
      });
  }

  /**
   * Only fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTopName = null;
    target.mCode = null;
    target.mTitle = null;
    target.getcode = null;
  }
}
