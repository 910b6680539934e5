/*
 * Binds UserInfoFragment's annotated fields to views in a layout and wires its click handlers.
 * bind looks up each required view by id, casts it to the field's type and stores it on the
 * target, and adds debouncing click listeners for the follow, talk and back buttons. unbind clears
 * the same eight fields.
 */
package gartanix.club.geton.layout.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import expand.widget.tabhost.FragmentTabHelper;

import gartanix.club.geton.R;

public class UserInfoFragment$$ViewBinder<T extends UserInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.refresh, "field 'mRefeshView'");
    target.mRefeshView = (PullToRefreshScrollView) finder.castView(view, R.id.refresh, "field 'mRefeshView'");
    view = (View) finder.findRequiredView(source, R.id.topname, "field 'topname'");
    target.topname = (TextView) finder.castView(view, R.id.topname, "field 'topname'");
    // The back button's click goes to toSetting, which opens settings on one's own page and closes
    // the activity otherwise.
    view = (View) finder.findRequiredView(source, R.id.backbutton, "field 'backButton' and method 'toSetting'");
    target.backButton = (ImageView) finder.castView(view, R.id.backbutton, "field 'backButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSetting();
      }
    });
    // The field rightButton is bound to the view with id leftbutton, as the annotation in
    // UserInfoFragment declares.
    view = (View) finder.findRequiredView(source, R.id.leftbutton, "field 'rightButton'");
    target.rightButton = (ImageView) finder.castView(view, R.id.leftbutton, "field 'rightButton'");
    view = (View) finder.findRequiredView(source, R.id.follow, "field 'follow' and method 'followPeople'");
    target.follow = (TextView) finder.castView(view, R.id.follow, "field 'follow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.followPeople();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.talk, "field 'talk' and method 'toTalk'");
    target.talk = (TextView) finder.castView(view, R.id.talk, "field 'talk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toTalk();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.belawLinear, "field 'belawLinear'");
    target.belawLinear = (LinearLayout) finder.castView(view, R.id.belawLinear, "field 'belawLinear'");
    view = (View) finder.findRequiredView(source, R.id.tab_host, "field 'mTabHost'");
    target.mTabHost = (FragmentTabHelper) finder.castView(view, R.id.tab_host, "field 'mTabHost'");
  }

  /**
   * This clears only the field references; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mRefeshView = null;
    target.topname = null;
    target.backButton = null;
    target.rightButton = null;
    target.follow = null;
    target.talk = null;
    target.belawLinear = null;
    target.mTabHost = null;
  }
}
