/*
 * Binds the code input, the prompt title and the resend button of ChangePhoneTwo, each cast to its
 * field type, and attaches debounced click handlers. The codeagain view calls codeagain, and the
 * next view calls next. The resend button is also kept in the getcode field so the countdown can
 * disable it and change its text. unbind sets the three fields to null but leaves the click
 * listeners on the views.
 */
package gartanix.club.geton.layout.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class ChangePhoneTwo$$ViewBinder<T extends ChangePhoneTwo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext, "field 'mCodeEdit'");
    target.mCodeEdit = finder.castView(view, R.id.edittext, "field 'mCodeEdit'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.codeagain, "field 'getcode' and method 'codeagain'");
    target.getcode = finder.castView(view, R.id.codeagain, "field 'getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.codeagain();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCodeEdit = null;
    target.mTitle = null;
    target.getcode = null;
  }
}
