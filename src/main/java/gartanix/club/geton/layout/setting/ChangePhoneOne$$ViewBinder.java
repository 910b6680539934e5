/*
 * Binds the phone input and the country label of ChangePhoneOne and routes clicks. The country
 * label calls toCoutry, and the view with id button calls next. Both listeners are
 * DebouncingOnClickListener, which ignores further clicks until a runnable it posts has run, so a
 * quick double tap fires once. unbind clears only the two fields; the listeners stay on the views.
 */
package gartanix.club.geton.layout.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class ChangePhoneOne$$ViewBinder<T extends ChangePhoneOne> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.EditText, "field 'editText'");
    target.editText = finder.castView(view, R.id.EditText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.countryView, "field 'mCountry' and method 'toCoutry'");
    target.mCountry = finder.castView(view, R.id.countryView, "field 'mCountry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toCoutry();
      }
    });
    view = finder.findRequiredView(source, R.id.button, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
    target.editText = null;
    target.mCountry = null;
  }
}
