/*
 * Looks up each view the feed row holder needs inside a source object through a ButterKnife
 * Finder, casts it to the field's declared type and stores it on the target. It then attaches
 * click listeners that forward to the holder's methods. bind must run before the holder reads any
 * of its view fields, and unbind clears those same fields afterwards. Every lookup is required, so
 * a layout missing any listed id fails inside bind instead of leaving a null field behind.
 */
package gartanix.club.geton.layout.feed;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;
import gartanix.club.geton.view.RoundImageView;
import gartanix.club.geton.view.SquareView;

public class FeedItemViewHolder$$ViewBinder<T extends FeedItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup, so each listener has to be attached right
   * after its own findRequiredView and before the variable is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field and method in the error raised when the id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.head_userinfo_userLogo, "field 'userIcon' and method 'userInfo'");
    target.userIcon = finder.castView(view, R.id.head_userinfo_userLogo, "field 'userIcon'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the current one has been
    // handled, so a rapid double tap on the avatar starts userInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.head_userinfo_nickName, "field 'userName'");
    target.userName = finder.castView(view, R.id.head_userinfo_nickName, "field 'userName'");
    view = finder.findRequiredView(source, R.id.age_bg, "field 'ageBg'");
    // ageBg and shareContainer are declared as plain View, so the found view is stored without a
    // cast.
    target.ageBg = view;
    view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.age, "field 'age'");
    target.age = finder.castView(view, R.id.age, "field 'age'");
    view = finder.findRequiredView(source, R.id.tv_head_userinfo_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_head_userinfo_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_head_userinfo_carlogo, "field 'carlogo'");
    target.carlogo = finder.castView(view, R.id.iv_head_userinfo_carlogo, "field 'carlogo'");
    view = finder.findRequiredView(source, R.id.tv_item_follow_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_item_follow_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.tv_foot_distance, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_foot_distance, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.share_container, "field 'shareContainer'");
    target.shareContainer = view;
    // Same pattern as the avatar: the share view fills the field and also forwards taps to
    // onShare.
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onShare'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = finder.findRequiredView(source, R.id.like_tx, "field 'like'");
    target.like = finder.castView(view, R.id.like_tx, "field 'like'");
    view = finder.findRequiredView(source, R.id.comment_tx, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment_tx, "field 'comment'");
    view = finder.findRequiredView(source, R.id.certify, "field 'certify'");
    target.certify = finder.castView(view, R.id.certify, "field 'certify'");
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    // The voice view is both a field and the toggle for sound; taps reach the holder's voice
    // method.
    view = finder.findRequiredView(source, R.id.voice, "field 'voice' and method 'voice'");
    target.voice = finder.castView(view, R.id.voice, "field 'voice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voice();
      }
    });
    // The like button is bound only for its click and has no field; the like count shown to the
    // user lives in the separate like_tx view held in field like.
    view = finder.findRequiredView(source, R.id.like, "method 'onLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLike();
      }
    });
  }

  /**
   * Only the fields set in bind are cleared; the listeners attached in bind stay on the views and
   * keep referring to target.
   */
  @Override public void unbind(T target) {
    target.userIcon = null;
    target.userName = null;
    target.ageBg = null;
    target.gender = null;
    target.age = null;
    target.tvTime = null;
    target.carlogo = null;
    target.content = null;
    target.photo = null;
    target.tvArea = null;
    target.shareContainer = null;
    target.share = null;
    target.like = null;
    target.comment = null;
    target.certify = null;
    target.video = null;
    target.voice = null;
  }
}
