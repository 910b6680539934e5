/*
 * Wires the car-detail holder's layout views to its fields and its click handlers. bind looks up
 * each required view in the source by resource id and casts it to the field's type before
 * assigning it. For the icon, key container, share and like views it also attaches a click
 * listener that forwards to a method on the target. unbind clears the view fields again, so bind
 * must run before the holder touches its views.
 */
package gartanix.club.geton.layout.cardetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

/**
 * The type parameter lets this binder fill any subclass of CarDetailViewHolder, since it only
 * writes the fields and calls the methods declared there.
 */
public class CarDetailViewHolder$$ViewBinder<T extends CarDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how the source object is searched, so the same lookups work on whatever
   * root object is passed as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string if the id is absent,
    // and castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.car_logo, "field 'carLogo'");
    target.carLogo = finder.castView(view, R.id.car_logo, "field 'carLogo'");
    view = finder.findRequiredView(source, R.id.car, "field 'car'");
    target.car = finder.castView(view, R.id.car, "field 'car'");
    view = finder.findRequiredView(source, R.id.car_ident, "field 'carIdent'");
    target.carIdent = finder.castView(view, R.id.car_ident, "field 'carIdent'");
    view = finder.findRequiredView(source, R.id.icon_ident, "field 'iconIdent'");
    target.iconIdent = finder.castView(view, R.id.icon_ident, "field 'iconIdent'");
    view = finder.findRequiredView(source, R.id.car_name, "field 'carName'");
    target.carName = finder.castView(view, R.id.car_name, "field 'carName'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickname, "field 'nickName'");
    // One lookup serves both the icon field and its click method, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon' and method 'userInfo'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // finished dispatching, so a rapid double tap runs userInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.car_key, "field 'carKey'");
    target.carKey = finder.castView(view, R.id.car_key, "field 'carKey'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.car_nickname, "field 'carNickName'");
    target.carNickName = finder.castView(view, R.id.car_nickname, "field 'carNickName'");
    // Fields declared as plain View, like keyContainer, are assigned directly without a castView
    // step.
    view = finder.findRequiredView(source, R.id.car_key_container, "field 'keyContainer' and method 'keyPhoto'");
    target.keyContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.keyPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.tag_container, "field 'tagContainer'");
    target.tagContainer = view;
    view = finder.findRequiredView(source, R.id.nickname_container, "field 'nicknameContainer'");
    target.nicknameContainer = view;
    view = finder.findRequiredView(source, R.id.param_container, "field 'paramContainer'");
    target.paramContainer = view;
    view = finder.findRequiredView(source, R.id.desc_container, "field 'descContainer'");
    target.descContainer = view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.authentication, "field 'authentication'");
    target.authentication = finder.castView(view, R.id.authentication, "field 'authentication'");
    view = finder.findRequiredView(source, R.id.brand, "field 'brand'");
    target.brand = finder.castView(view, R.id.brand, "field 'brand'");
    view = finder.findRequiredView(source, R.id.car_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.car_tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.params, "field 'params'");
    target.params = finder.castView(view, R.id.params, "field 'params'");
    // The like field comes from like_tx, while the click handler further down is attached to the
    // separate like view.
    view = finder.findRequiredView(source, R.id.like_tx, "field 'like'");
    target.like = finder.castView(view, R.id.like_tx, "field 'like'");
    view = finder.findRequiredView(source, R.id.comment_tx, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment_tx, "field 'comment'");
    view = finder.findRequiredView(source, R.id.dis_container, "field 'distance'");
    target.distance = view;
    view = finder.findRequiredView(source, R.id.param_strip, "field 'paramStrip'");
    target.paramStrip = view;
    // share and like have no backing field, so the view is only used to attach a listener and
    // nothing is stored on the target.
    view = finder.findRequiredView(source, R.id.share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.like, "method 'onLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLike();
      }
    });
  }

  /**
   * Clears all 25 fields that bind assigned; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.carLogo = null;
    target.car = null;
    target.carIdent = null;
    target.iconIdent = null;
    target.carName = null;
    target.nickName = null;
    target.icon = null;
    target.carKey = null;
    target.description = null;
    target.carNickName = null;
    target.keyContainer = null;
    target.tagContainer = null;
    target.nicknameContainer = null;
    target.paramContainer = null;
    target.descContainer = null;
    target.pager = null;
    target.indicator = null;
    target.authentication = null;
    target.brand = null;
    target.tag = null;
    target.params = null;
    target.like = null;
    target.comment = null;
    target.distance = null;
    target.paramStrip = null;
  }
}
