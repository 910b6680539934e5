/*
 * Binds MineCarFragment's list view and its empty-state layout to views found by resource id,
 * casting each to its field type; unbind sets both fields back to null so the fragment drops its
 * references to the views.
 */
package gartanix.club.geton.layout.mine.car;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import gartanix.club.geton.R;
import gartanix.club.geton.view.SrcollListView;

public class MineCarFragment$$ViewBinder<T extends MineCarFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the quoted field description when the id is not found in the
    // source.
    view = (View) finder.findRequiredView(source, R.id.mine_car_usercarlist, "field 'userCarList'");
    target.userCarList = (SrcollListView) finder.castView(view, R.id.mine_car_usercarlist, "field 'userCarList'");
    view = (View) finder.findRequiredView(source, R.id.car_null, "field 'carNull'");
    target.carNull = (LinearLayout) finder.castView(view, R.id.car_null, "field 'carNull'");
  }

  @Override
  public void unbind(T target) {
    target.userCarList = null;
    target.carNull = null;
  }
}
