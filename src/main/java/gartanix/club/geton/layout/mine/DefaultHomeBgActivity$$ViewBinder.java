/*
 * Looks up the grid by id, casts it and stores it in DefaultHomeBgActivity.grid during bind.
 * unbind sets that field back to null.
 */
package gartanix.club.geton.layout.mine;

import android.view.View;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class DefaultHomeBgActivity$$ViewBinder<T extends DefaultHomeBgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid, "field 'grid'");
    target.grid = finder.castView(view, R.id.grid, "field 'grid'");
  }

  @Override
  public void unbind(T target) {
    target.grid = null;
  }
}
