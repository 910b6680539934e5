/*
 * Binds MineDynamicGridViewViewHolder's tile image and video-marker image by resource id, and
 * unbind clears both.
 */
package gartanix.club.geton.layout.mine.feed;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class MineDynamicGridViewViewHolder$$ViewBinder<T extends MineDynamicGridViewViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mine_dynamic_griditem, "field 'item'");
    target.item = (ImageView) finder.castView(view, R.id.mine_dynamic_griditem, "field 'item'");
    // video is the marker that load shows or hides depending on whether the item has a feedVideo.
    view = (View) finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = (ImageView) finder.castView(view, R.id.video, "field 'video'");
  }

  @Override
  public void unbind(T target) {
    target.item = null;
    target.video = null;
  }
}
