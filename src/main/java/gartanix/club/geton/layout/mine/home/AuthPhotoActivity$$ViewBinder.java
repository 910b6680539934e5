/*
 * Wires the two clickable views of AuthPhotoActivity's layout to its toExplain and upImg methods
 * through debouncing click listeners, so rapid repeated taps do not fire twice.
 */
package gartanix.club.geton.layout.mine.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class AuthPhotoActivity$$ViewBinder<T extends AuthPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so both
    // views must exist in the layout.
    view = finder.findRequiredView(source, R.id.mine_ueserphpto_title, "method 'toExplain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toExplain();
      }
    });
    view = finder.findRequiredView(source, R.id.upImg, "method 'upImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upImg();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
