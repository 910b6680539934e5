/*
 * Butter Knife binder for MineGroupActivity. bind finds the required operate1 and list views in
 * the source and casts them into the newGroup and list fields. It also routes debounced clicks on
 * operate1 to buildGroup. unbind sets both fields back to null.
 */
package gartanix.club.geton.layout.mine.person;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class MineGroupActivity$$ViewBinder<T extends MineGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.operate1, "field 'newGroup' and method 'buildGroup'");
    target.newGroup = finder.castView(view, R.id.operate1, "field 'newGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buildGroup();
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.newGroup = null;
    target.list = null;
  }
}
