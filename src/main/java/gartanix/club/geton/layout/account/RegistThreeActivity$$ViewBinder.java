/*
 * Wires the step-three registration screen to its layout. bind looks up each view by id and casts
 * it into the activity's field. The birthday, avatar and two button views also get click handlers
 * that call back into the activity, and the name box gets a text watcher. unbind clears the six
 * fields again.
 */
package gartanix.club.geton.layout.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class RegistThreeActivity$$ViewBinder<T extends RegistThreeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every view listed here must exist in the inflated screen.
    view = finder.findRequiredView(source, R.id.sex, "field 'mSexET'");
    target.mSexET = finder.castView(view, R.id.sex, "field 'mSexET'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'mBirthdayET' and method 'showDatePickerDialog'");
    target.mBirthdayET = finder.castView(view, R.id.birthday, "field 'mBirthdayET'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDatePickerDialog(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.usericon, "field 'mUserLogo' and method 'upImg'");
    target.mUserLogo = finder.castView(view, R.id.usericon, "field 'mUserLogo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.upImg();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'mName' and method 'textChange'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.textChange();
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.show, "field 'show' and method 'newUserAndCar'");
    target.show = finder.castView(view, R.id.show, "field 'show'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.newUserAndCar();
      }
    });
    view = finder.findRequiredView(source, R.id.finish, "field 'finish' and method 'newUser'");
    target.finish = finder.castView(view, R.id.finish, "field 'finish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.newUser();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click and text listeners attached in bind stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.mSexET = null;
    target.mBirthdayET = null;
    target.mUserLogo = null;
    target.mName = null;
    target.show = null;
    target.finish = null;
  }
}
