/*
 * Generated binder that fills GroupListViewHolder's groupLogo and groupName from the item view and
 * clears them again on unbind.
 */
package gartanix.club.geton.layout.mine.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;
import gartanix.club.geton.view.RoundAngleImageView;

public class GroupListViewHolder$$ViewBinder<T extends GroupListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the id is missing, and castView reports a
    // wrong view type with the same description.
    view = finder.findRequiredView(source, R.id.groupLogo, "field 'groupLogo'");
    target.groupLogo = finder.<RoundAngleImageView>castView(view, R.id.groupLogo, "field 'groupLogo'");
    view = finder.findRequiredView(source, R.id.groupName, "field 'groupName'");
    target.groupName = finder.<TextView>castView(view, R.id.groupName, "field 'groupName'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the views.
    target.groupLogo = null;
    target.groupName = null;
  }
}
