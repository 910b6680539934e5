/*
 * Attaches RecommandUserViewHolder's views and clicks. Seven views are found by id, cast and
 * stored, and four click targets are wired: the avatar to userInfo(), and the three feed slots to
 * feedFirst(), feedSecond() and feedThird(). The feed slots have no fields, so unbind clears only
 * the seven stored views.
 */
package gartanix.club.geton.layout.nearby;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;
import gartanix.club.geton.view.RoundImageView;

public class RecommandUserViewHolder$$ViewBinder<T extends gartanix.club.geton.layout.nearby.RecommandUserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The avatar is both a field and a click target, so one lookup serves both and the message
    // names both members.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon' and method 'userInfo'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    // DebouncingOnClickListener drops taps that come too soon after the last one, and userInfo
    // adds its own Util.isFastClick check on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_certify, "field 'iconCertify'");
    target.iconCertify = finder.castView(view, R.id.icon_certify, "field 'iconCertify'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickname, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.id, "field 'id'");
    target.id = finder.castView(view, R.id.id, "field 'id'");
    view = finder.findRequiredView(source, R.id.car_logo, "field 'carLogo'");
    target.carLogo = finder.castView(view, R.id.car_logo, "field 'carLogo'");
    view = finder.findRequiredView(source, R.id.age, "field 'age'");
    target.age = finder.castView(view, R.id.age, "field 'age'");
    // Stored as a LinearLayout because the holder walks its children by index to place the photos.
    view = finder.findRequiredView(source, R.id.photo_container, "field 'photoContainer'");
    target.photoContainer = finder.castView(view, R.id.photo_container, "field 'photoContainer'");
    // This slot is looked up only to set a listener, but findRequiredView still fails if the slot
    // is missing from the row layout.
    view = finder.findRequiredView(source, R.id.feed_first, "method 'feedFirst'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedFirst();
      }
    });
    view = finder.findRequiredView(source, R.id.feed_second, "method 'feedSecond'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedSecond();
      }
    });
    view = finder.findRequiredView(source, R.id.feed_third, "method 'feedThird'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedThird();
      }
    });
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.iconCertify = null;
    target.nickName = null;
    target.id = null;
    target.carLogo = null;
    target.age = null;
    target.photoContainer = null;
  }
}
