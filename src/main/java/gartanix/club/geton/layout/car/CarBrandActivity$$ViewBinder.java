/*
 * Binds the brand list and the A–Z index strip of CarBrandActivity by id, failing at bind time if
 * either is missing, and nulls both fields on unbind.
 */
package gartanix.club.geton.layout.car;

import android.view.View;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class CarBrandActivity$$ViewBinder<T extends CarBrandActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.carbrandList, "field 'mCarbrandList'");
    target.mCarbrandList = finder.castView(view, R.id.carbrandList, "field 'mCarbrandList'");
    view = finder.findRequiredView(source, R.id.azList, "field 'mAZList'");
    target.mAZList = finder.castView(view, R.id.azList, "field 'mAZList'");
  }

  @Override public void unbind(T target) {
    target.mCarbrandList = null;
    target.mAZList = null;
  }
}
