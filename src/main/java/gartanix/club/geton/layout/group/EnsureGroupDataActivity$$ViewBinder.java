/*
 * Binds nine views of the group confirmation screen into its activity by id. Four of them also get
 * debounced click listeners that call the target's matching method: the operate1 view calls
 * commit, the car and icon ident buttons call carIdent and iconIdent, and the member-visibility
 * button calls groupMemberCanBeSee. unbind sets all nine fields to null.
 */
package gartanix.club.geton.layout.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class EnsureGroupDataActivity$$ViewBinder<T extends gartanix.club.geton.layout.group.EnsureGroupDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each lookup, so a view's listener has to be attached before the
    // next findRequiredView replaces it.
    view = finder.findRequiredView(source, R.id.operate1, "field 'operate' and method 'commit'");
    target.operate = finder.castView(view, R.id.operate1, "field 'operate'");
    // DebouncingOnClickListener suppresses a click that follows right after another, so a quick
    // double tap does not run commit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.group_name, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.group_name, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.group_address, "field 'groupAdd'");
    target.groupAdd = finder.castView(view, R.id.group_address, "field 'groupAdd'");
    view = finder.findRequiredView(source, R.id.group_desc, "field 'groupDesc'");
    target.groupDesc = finder.castView(view, R.id.group_desc, "field 'groupDesc'");
    view = finder.findRequiredView(source, R.id.group_tags, "field 'tags'");
    target.tags = finder.castView(view, R.id.group_tags, "field 'tags'");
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
    // Field and method names differ here, but both belong to the single group_member_can_be_see
    // view.
    view = finder.findRequiredView(source, R.id.group_member_can_be_see, "field 'outForOthers' and method 'groupMemberCanBeSee'");
    target.outForOthers = finder.castView(view, R.id.group_member_can_be_see, "field 'outForOthers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupMemberCanBeSee();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.operate = null;
    target.icon = null;
    target.groupName = null;
    target.groupAdd = null;
    target.groupDesc = null;
    target.tags = null;
    target.carIdent = null;
    target.iconIdent = null;
    target.outForOthers = null;
  }
}
