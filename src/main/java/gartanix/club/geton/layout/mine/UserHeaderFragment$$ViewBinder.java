/*
 * Binds the header fragment's views from the inflated layout. bind looks up eight required views
 * by id, casts each to its field type and stores it in the target. It also hooks the background
 * and avatar views to the fragment's changeBg and showImgDetail handlers, and unbind later clears
 * every field that bind set.
 */
package gartanix.club.geton.layout.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;
import gartanix.club.geton.view.RoundImageView;

public class UserHeaderFragment$$ViewBinder<T extends UserHeaderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method when the id is
    // absent, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.mine_bg, "field 'mBg' and method 'changeBg'");
    target.mBg = finder.castView(view, R.id.mine_bg, "field 'mBg'");
    // DebouncingOnClickListener drops a click that follows too closely on an earlier one, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBg();
      }
    });
    view = finder.findRequiredView(source, R.id.click_change_bg, "field 'clickChangeBg'");
    target.clickChangeBg = finder.castView(view, R.id.click_change_bg, "field 'clickChangeBg'");
    view = finder.findRequiredView(source, R.id.mine_logo, "field 'mLogo' and method 'showImgDetail'");
    target.mLogo = finder.castView(view, R.id.mine_logo, "field 'mLogo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showImgDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_gender_img, "field 'mGenderImg'");
    // No cast is needed here because the field is declared as a plain View.
    target.mGenderImg = view;
    view = finder.findRequiredView(source, R.id.mine_gender_text, "field 'mGenderText'");
    target.mGenderText = finder.castView(view, R.id.mine_gender_text, "field 'mGenderText'");
    view = finder.findRequiredView(source, R.id.mine_username, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.mine_username, "field 'mNickName'");
    view = finder.findRequiredView(source, R.id.mine_timeAndDistance, "field 'timeAndDistance'");
    target.timeAndDistance = finder.castView(view, R.id.mine_timeAndDistance, "field 'timeAndDistance'");
    view = finder.findRequiredView(source, R.id.mine_fansbnumb, "field 'fandnumb'");
    target.fandnumb = finder.castView(view, R.id.mine_fansbnumb, "field 'fandnumb'");
  }

  @Override
  public void unbind(T target) {
    // All eight references are nulled so the views can be released once the fragment's view is
    // gone; the fields must not be read after this.
    target.mBg = null;
    target.clickChangeBg = null;
    target.mLogo = null;
    target.mGenderImg = null;
    target.mGenderText = null;
    target.mNickName = null;
    target.timeAndDistance = null;
    target.fandnumb = null;
  }
}
