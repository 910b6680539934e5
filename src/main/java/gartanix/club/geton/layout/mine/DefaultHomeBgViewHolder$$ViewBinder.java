/*
 * Finds the image view with id mine_dynamic_griditem inside a cell, casts it and stores it in
 * DefaultHomeBgViewHolder.item. unbind clears that field again.
 */
package gartanix.club.geton.layout.mine;

import android.view.View;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class DefaultHomeBgViewHolder$$ViewBinder<T extends DefaultHomeBgViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_dynamic_griditem, "field 'item'");
    target.item = finder.castView(view, R.id.mine_dynamic_griditem, "field 'item'");
  }

  @Override
  public void unbind(T target) {
    target.item = null;
  }
}
