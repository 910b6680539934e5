/*
 * Looks up the six row views of a blacklist cell by id and stores each one in the holder's field
 * of the same role, cast to that field's declared type. The vip field is taken from the view with
 * id ident_icon. findRequiredView fails with the given description if the cell layout lacks any of
 * these ids, so after bind every field is set. unbind sets all six back to null.
 */
package gartanix.club.geton.layout.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;
import gartanix.club.geton.view.RoundImageView;

public class BlackListViewHolder$$ViewBinder<T extends BlackListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.car_logo, "field 'carLogo'");
    target.carLogo = finder.castView(view, R.id.car_logo, "field 'carLogo'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.ident_icon, "field 'vip'");
    target.vip = finder.castView(view, R.id.ident_icon, "field 'vip'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.gender = null;
    target.carLogo = null;
    target.distance = null;
    target.vip = null;
  }
}
