/*
 * Looks up the collection grid and the empty-collection scroll view by id, casts each to its field
 * type and stores them in MineCollectionActivity's gridView and collectionNull. unbind sets both
 * fields back to null. A missing id fails the lookup with the field's description.
 */
package gartanix.club.geton.layout.mine;

import android.view.View;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class MineCollectionActivity$$ViewBinder<T extends MineCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.collection_null, "field 'collectionNull'");
    target.collectionNull = finder.castView(view, R.id.collection_null, "field 'collectionNull'");
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.collectionNull = null;
  }
}
