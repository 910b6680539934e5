/*
 * Binds the phone box and country label of the first password-recovery screen. Clicks on the
 * country label go to downCount and clicks on the next button go to next.
 */
package gartanix.club.geton.layout.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class RetrieveOneActivity$$ViewBinder<T extends RetrieveOneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view whose id is EditText becomes mPN; a missing id makes findRequiredView fail with the
    // quoted description.
    view = finder.findRequiredView(source, R.id.EditText, "field 'mPN'");
    target.mPN = finder.castView(view, R.id.EditText, "field 'mPN'");
    view = finder.findRequiredView(source, R.id.countryView, "field 'mCountry' and method 'downCount'");
    target.mCountry = finder.castView(view, R.id.countryView, "field 'mCountry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.downCount();
      }
    });
    view = finder.findRequiredView(source, R.id.nextPW1, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPN = null;
    target.mCountry = null;
  }
}
