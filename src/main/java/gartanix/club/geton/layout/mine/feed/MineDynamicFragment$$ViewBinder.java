/*
 * Binds MineDynamicFragment's grid, its empty-state container and the empty-message text to views
 * by resource id, casting each to its field type; unbind sets all three back to null.
 */
package gartanix.club.geton.layout.mine.feed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;
import gartanix.club.geton.view.SrcollGridView;

public class MineDynamicFragment$$ViewBinder<T extends MineDynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mine_dynamic_gridview, "field 'gridView'");
    target.gridView = (SrcollGridView) finder.castView(view, R.id.mine_dynamic_gridview, "field 'gridView'");
    view = (View) finder.findRequiredView(source, R.id.mine_dynamic_none, "field 'noneLinear'");
    target.noneLinear = (LinearLayout) finder.castView(view, R.id.mine_dynamic_none, "field 'noneLinear'");
    // noFeed is the text getData fills when the feed list is empty.
    view = (View) finder.findRequiredView(source, R.id.no_feed, "field 'noFeed'");
    target.noFeed = (TextView) finder.castView(view, R.id.no_feed, "field 'noFeed'");
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.noneLinear = null;
    target.noFeed = null;
  }
}
