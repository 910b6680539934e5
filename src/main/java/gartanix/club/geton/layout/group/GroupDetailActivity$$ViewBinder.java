/*
 * Binds the group detail screen's views to the activity and routes its clicks, using ButterKnife's
 * Finder to look up each view by layout id inside the given source. bind fills 24 view fields and
 * attaches seven click listeners that call the activity's handler methods. unbind sets the same 24
 * fields back to null. bind must run after the layout exists, since every lookup is required, and
 * the fields must not be used after unbind.
 */
package gartanix.club.geton.layout.group;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import expand.widget.container.MultiRowLayout;

import gartanix.club.geton.R;
import gartanix.club.geton.view.RoundImageView;

public class GroupDetailActivity$$ViewBinder<T extends GroupDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener is attached to the view found just
    // before it, before the next lookup overwrites it.
    View view;
    // The quoted text only describes the binding; ButterKnife puts it in the error it raises when
    // the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.topname, "field 'topName'");
    // castView casts to the field's declared type, here TextView, and uses the same description in
    // its error if the view is of another type.
    target.topName = finder.castView(view, R.id.topname, "field 'topName'");
    view = finder.findRequiredView(source, R.id.operate1, "field 'edit' and method 'edit'");
    target.edit = finder.castView(view, R.id.operate1, "field 'edit'");
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap opens the edit screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.feed_not_join, "field 'feedNotJoin'");
    target.feedNotJoin = finder.castView(view, R.id.feed_not_join, "field 'feedNotJoin'");
    view = finder.findRequiredView(source, R.id.feed_more, "field 'feedMore'");
    target.feedMore = finder.castView(view, R.id.feed_more, "field 'feedMore'");
    // The generic layout id R.id.id is kept as is; its text shows the group number.
    view = finder.findRequiredView(source, R.id.id, "field 'groupId'");
    target.groupId = finder.castView(view, R.id.id, "field 'groupId'");
    view = finder.findRequiredView(source, R.id.member_not_join, "field 'memberNotJoin'");
    target.memberNotJoin = finder.castView(view, R.id.member_not_join, "field 'memberNotJoin'");
    view = finder.findRequiredView(source, R.id.member_more, "field 'memberMore'");
    target.memberMore = finder.castView(view, R.id.member_more, "field 'memberMore'");
    view = finder.findRequiredView(source, R.id.owner_icon, "field 'ownerIcon'");
    target.ownerIcon = finder.castView(view, R.id.owner_icon, "field 'ownerIcon'");
    view = finder.findRequiredView(source, R.id.owner_name, "field 'ownerName'");
    target.ownerName = finder.castView(view, R.id.owner_name, "field 'ownerName'");
    view = finder.findRequiredView(source, R.id.owner_car, "field 'ownerCar'");
    target.ownerCar = finder.castView(view, R.id.owner_car, "field 'ownerCar'");
    view = finder.findRequiredView(source, R.id.area, "field 'area'");
    target.area = finder.castView(view, R.id.area, "field 'area'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    // join is both a field and a click target, so the description names the field and the method,
    // and the listener goes on the same view.
    view = finder.findRequiredView(source, R.id.join, "field 'join' and method 'join'");
    target.join = finder.castView(view, R.id.join, "field 'join'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.join();
      }
    });
    view = finder.findRequiredView(source, R.id.message, "field 'message' and method 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.message();
      }
    });
    view = finder.findRequiredView(source, R.id.setting, "field 'setting' and method 'setting'");
    target.setting = finder.castView(view, R.id.setting, "field 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    // settingContainer is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.setting_container, "field 'settingContainer'");
    target.settingContainer = view;
    view = finder.findRequiredView(source, R.id.vp, "field 'logos'");
    target.logos = finder.castView(view, R.id.vp, "field 'logos'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.feed, "field 'feed'");
    target.feed = finder.castView(view, R.id.feed, "field 'feed'");
    // The members row is clickable as a whole; moreMember decides for itself whether it opens the
    // member list.
    view = finder.findRequiredView(source, R.id.members, "field 'members' and method 'moreMember'");
    target.members = finder.castView(view, R.id.members, "field 'members'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreMember();
      }
    });
    view = finder.findRequiredView(source, R.id.tag, "field 'groupTags'");
    target.groupTags = finder.castView(view, R.id.tag, "field 'groupTags'");
    // feed_container and owner_container have no field and are looked up only to receive click
    // listeners, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.feed_container, "method 'moreFeed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreFeed();
      }
    });
    view = finder.findRequiredView(source, R.id.owner_container, "method 'userInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfo();
      }
    });
  }

  /**
   * Clears exactly the fields that bind set, in the same order; the click listeners stay on the
   * views, and the activity's other state is left untouched.
   */
  @Override
  public void unbind(T target) {
    target.topName = null;
    target.edit = null;
    target.count = null;
    target.distance = null;
    target.feedNotJoin = null;
    target.feedMore = null;
    target.groupId = null;
    target.memberNotJoin = null;
    target.memberMore = null;
    target.ownerIcon = null;
    target.ownerName = null;
    target.ownerCar = null;
    target.area = null;
    target.description = null;
    target.date = null;
    target.join = null;
    target.message = null;
    target.setting = null;
    target.settingContainer = null;
    target.logos = null;
    target.indicator = null;
    target.feed = null;
    target.members = null;
    target.groupTags = null;
  }
}
