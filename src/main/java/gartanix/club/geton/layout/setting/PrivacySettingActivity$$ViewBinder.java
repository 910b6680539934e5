/*
 * Wires the privacy screen's two toggle buttons to PrivacySettingActivity. For each button, bind
 * looks up the required view in source, stores it in the target field of the same name, then
 * attaches a debouncing click listener that calls the matching handler method.
 */
package gartanix.club.geton.layout.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class PrivacySettingActivity$$ViewBinder<T extends PrivacySettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.isShow, "field 'isShow' and method 'isShow'");
    target.isShow = finder.castView(view, R.id.isShow, "field 'isShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isShow();
      }
    });
    view = finder.findRequiredView(source, R.id.isShowLastTime, "field 'isShowLastTime' and method 'isShowLasttime'");
    target.isShowLastTime = finder.castView(view, R.id.isShowLastTime, "field 'isShowLastTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isShowLasttime();
      }
    });
  }

  /**
   * Only the two button fields are nulled; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.isShow = null;
    target.isShowLastTime = null;
  }
}
