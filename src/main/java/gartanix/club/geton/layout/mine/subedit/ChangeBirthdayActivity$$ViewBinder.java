/*
 * Binds the birthday screen's age, xingzuo and operate views to the activity and attaches three
 * debounced click handlers. Taps on age and xingzuo go to getDatapicker1 and getDatapicker2, which
 * both open the same date picker, and a tap on operate calls save. The single view variable is
 * reused, so each listener is attached straight after its own lookup. unbind clears all three
 * fields.
 */
package gartanix.club.geton.layout.mine.subedit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class ChangeBirthdayActivity$$ViewBinder<T extends gartanix.club.geton.layout.mine.subedit.ChangeBirthdayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_age, "field 'age' and method 'getDatapicker1'");
    target.age = finder.castView(view, R.id.change_age, "field 'age'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.getDatapicker1();
      }
    });
    view = finder.findRequiredView(source, R.id.change_xingzuo, "field 'xingzuo' and method 'getDatapicker2'");
    target.xingzuo = finder.castView(view, R.id.change_xingzuo, "field 'xingzuo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.getDatapicker2();
      }
    });
    // The operate1 id also carries the save action on the nickname, sc id and hobby screens in
    // this package.
    view = finder.findRequiredView(source, R.id.operate1, "field 'operate' and method 'save'");
    target.operate = finder.castView(view, R.id.operate1, "field 'operate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.save();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.age = null;
    target.xingzuo = null;
    target.operate = null;
  }
}
