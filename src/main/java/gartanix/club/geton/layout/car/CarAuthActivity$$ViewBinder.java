/*
 * Connects CarAuthActivity to its layout. bind stores the province spinner, the licence image view
 * and the plate-number field on the target. It also routes taps on four views to
 * upDirivingLiccense, commit, toFinish and toExlpain through debounced listeners, and unbind
 * clears the three stored fields.
 */
package gartanix.club.geton.layout.car;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class CarAuthActivity$$ViewBinder<T extends CarAuthActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.province_abbreviation, "field 'mProvince'");
    target.mProvince = finder.castView(view, R.id.province_abbreviation, "field 'mProvince'");
    // The licence image is both stored as img and made clickable, so tapping the preview starts
    // image selection.
    view = finder.findRequiredView(source, R.id.dirivingLicense, "field 'img' and method 'upDirivingLiccense'");
    target.img = finder.castView(view, R.id.dirivingLicense, "field 'img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.upDirivingLiccense();
      }
    });
    view = finder.findRequiredView(source, R.id.carnumb, "field 'carnumb'");
    target.carnumb = finder.castView(view, R.id.carnumb, "field 'carnumb'");
    // The commit, finish and explanation views are found only to attach listeners. A layout
    // missing any of them still throws at bind time.
    view = finder.findRequiredView(source, R.id.commit, "method 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.finish, "method 'toFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toFinish();
      }
    });
    view = finder.findRequiredView(source, R.id.auth_exlpain, "method 'toExlpain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toExlpain();
      }
    });
  }

  /**
   * Only the three fields are cleared, because the other bound views were never stored on the
   * target.
   */
  @Override public void unbind(T target) {
    target.mProvince = null;
    target.img = null;
    target.carnumb = null;
  }
}
