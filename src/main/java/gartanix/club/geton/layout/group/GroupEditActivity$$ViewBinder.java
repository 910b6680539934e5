/*
 * Wires the views of the group editing screen into a GroupEditActivity. bind looks up each view by
 * id in source and stores it in the matching target field. For clickable views it also attaches a
 * listener that calls the target's handler method. Every id here is required, so bind has to run
 * after the layout is set and before any field is read. unbind clears only the view fields and
 * leaves the click listeners attached to the views.
 */
package gartanix.club.geton.layout.group;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import expand.widget.container.MultiRowLayout;

import gartanix.club.geton.R;
import gartanix.club.geton.view.imggrid.ImgEditGrid;

public class GroupEditActivity$$ViewBinder<T extends GroupEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field and method from this description
    // string when the id is missing from the layout, so a layout mismatch shows up at bind time
    // rather than as a later null.
    view = finder.findRequiredView(source, R.id.operate1, "field 'operate' and method 'complete'");
    target.operate = finder.castView(view, R.id.operate1, "field 'operate'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap cannot run complete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
    view = finder.findRequiredView(source, R.id.car_ident, "field 'carIdent' and method 'carIdent'");
    target.carIdent = finder.castView(view, R.id.car_ident, "field 'carIdent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carIdent();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_ident, "field 'iconIdent' and method 'iconIdent'");
    target.iconIdent = finder.castView(view, R.id.icon_ident, "field 'iconIdent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iconIdent();
      }
    });
    view = finder.findRequiredView(source, R.id.group_member_can_be_see, "field 'outForOthers' and method 'groupMemberCanBeSee'");
    target.outForOthers = finder.castView(view, R.id.group_member_can_be_see, "field 'outForOthers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupMemberCanBeSee();
      }
    });
    // From here on, views that the activity only reads or writes get a field and no listener.
    view = finder.findRequiredView(source, R.id.name, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.name, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.desc, "field 'groupDesc'");
    target.groupDesc = finder.castView(view, R.id.desc, "field 'groupDesc'");
    view = finder.findRequiredView(source, R.id.grid, "field 'grid'");
    target.grid = finder.castView(view, R.id.grid, "field 'grid'");
    view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tag, "field 'tag'");
    // Container rows get a listener but no field. The activity never holds a reference to them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tag_container, "method 'tagMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tagMore();
      }
    });
    view = finder.findRequiredView(source, R.id.desc_container, "method 'editDesc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDesc();
      }
    });
    view = finder.findRequiredView(source, R.id.name_container, "method 'editName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editName();
      }
    });
  }

  /**
   * Nulls every field set in bind so the activity stops referencing the views after teardown.
   * Reading any of them afterwards yields null.
   */
  @Override public void unbind(T target) {
    target.operate = null;
    target.carIdent = null;
    target.iconIdent = null;
    target.outForOthers = null;
    target.groupName = null;
    target.groupDesc = null;
    target.grid = null;
    target.tag = null;
  }
}
