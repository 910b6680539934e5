/*
 * Binds MineUserCarListViewHolder's four row views to views in one list row by resource id: the
 * two logo images, the name text and the certification icon. Each is cast to ImageView or
 * TextView. unbind nulls the same four fields.
 */
package gartanix.club.geton.layout.mine.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class MineUserCarListViewHolder$$ViewBinder<T extends MineUserCarListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mine_car_usercar_caricon, "field 'carIcon'");
    target.carIcon = (ImageView) finder.castView(view, R.id.mine_car_usercar_caricon, "field 'carIcon'");
    view = (View) finder.findRequiredView(source, R.id.mine_car_usercar_carimg, "field 'carImg'");
    target.carImg = (ImageView) finder.castView(view, R.id.mine_car_usercar_carimg, "field 'carImg'");
    view = (View) finder.findRequiredView(source, R.id.mine_car_usercar_carname, "field 'carname'");
    target.carname = (TextView) finder.castView(view, R.id.mine_car_usercar_carname, "field 'carname'");
    view = (View) finder.findRequiredView(source, R.id.mine_car_usercar_certify, "field 'certify'");
    target.certify = (ImageView) finder.castView(view, R.id.mine_car_usercar_certify, "field 'certify'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind fills, so any field added to bind needs a matching null here.
    target.carIcon = null;
    target.carImg = null;
    target.carname = null;
    target.certify = null;
  }
}
