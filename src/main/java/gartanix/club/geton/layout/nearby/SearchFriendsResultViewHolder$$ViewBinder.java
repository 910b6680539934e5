/*
 * Binds six views of a search result row to the fields of SearchFriendsResultViewHolder by id, and
 * nulls all six on unbind. Each lookup is required, and castView converts the found view to the
 * field's declared type.
 */
package gartanix.club.geton.layout.nearby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;
import gartanix.club.geton.view.RoundImageView;

public class SearchFriendsResultViewHolder$$ViewBinder<T extends SearchFriendsResultViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    // The id ident_icon fills the field iconIdent. Because the names differ, renaming either one
    // must keep this pairing and the description string in step.
    view = finder.findRequiredView(source, R.id.ident_icon, "field 'iconIdent'");
    target.iconIdent = finder.castView(view, R.id.ident_icon, "field 'iconIdent'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.gender, "field 'gender'");
    // The id car_logo pairs with the field carLogo.
    view = finder.findRequiredView(source, R.id.car_logo, "field 'carLogo'");
    target.carLogo = finder.castView(view, R.id.car_logo, "field 'carLogo'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the holder's references to the row views.
    target.icon = null;
    target.iconIdent = null;
    target.name = null;
    target.gender = null;
    target.carLogo = null;
    target.distance = null;
  }
}
