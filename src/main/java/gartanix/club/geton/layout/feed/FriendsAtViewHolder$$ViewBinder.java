/*
 * Fills the eight view fields of a FriendsAtViewHolder from views found under the given source,
 * and unbind clears them again. Every lookup uses findRequiredView, so a layout that lacks one of
 * these ids fails inside bind rather than leaving a field null. castView converts each found view
 * to the type its field declares.
 */
package gartanix.club.geton.layout.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;
import gartanix.club.geton.view.RoundImageView;

public class FriendsAtViewHolder$$ViewBinder<T extends FriendsAtViewHolder> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, R.id.sign, "field 'sign'");
    target.sign = finder.castView(view, R.id.sign, "field 'sign'");
    // container is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty, "field 'empty'");
  }

  /**
   * Nulls every field set in bind, so the holder no longer holds any of the row's views.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.gender = null;
    target.carLogo = null;
    target.distance = null;
    target.sign = null;
    target.container = null;
    target.empty = null;
  }
}
