/*
 * Binds one message-group row: each view is found by id in the row, stored in the matching holder
 * field and, where the holder has a handler, given a listener that calls it. findRequiredView
 * fails when an id is absent from the layout, and castView fails when a view is not the field's
 * type, so a layout mismatch surfaces at bind time. The fields and listeners must be set here
 * before the adapter fills the row, and unbind later clears the same eight fields.
 */
package gartanix.club.geton.layout.message;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;
import gartanix.club.geton.view.RoundImageView;

public class InteractionMessageListAdapter$MessageGroupViewHolder$$ViewBinder<T extends InteractionMessageListAdapter.MessageGroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The row root carries the field plus two handlers, so one lookup serves the assignment, the
    // click and the long click.
    view = finder.findRequiredView(source, R.id.view, "field 'mView', method 'onMessageClick', and method 'onLongClick'");
    target.mView = view;
    // The debouncing listener ignores further clicks until its posted reset runs, so a quick
    // double tap calls onMessageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick();
      }
    });
    // The boolean from target.onLongClick is returned to Android unchanged; false leaves the long
    // press unconsumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_portrait, "field 'mPortraitImg' and method 'onClickPortrait'");
    // The portrait is cast to RoundImageView because the adapter calls setShowVIP on it.
    target.mPortraitImg = (RoundImageView) finder.castView(view, R.id.img_portrait, "field 'mPortraitImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPortrait();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTV'");
    target.mTimeTV = (TextView) finder.castView(view, R.id.tv_time, "field 'mTimeTV'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'mSummaryTV'");
    target.mSummaryTV = (TextView) finder.castView(view, R.id.tv_summary, "field 'mSummaryTV'");
    view = finder.findRequiredView(source, R.id.tv_say_hi, "field 'mSayHiTV'");
    target.mSayHiTV = (TextView) finder.castView(view, R.id.tv_say_hi, "field 'mSayHiTV'");
    view = finder.findRequiredView(source, R.id.btn_agree, "field 'mAgreeBtn' and method 'onAgreeClick'");
    target.mAgreeBtn = (Button) finder.castView(view, R.id.btn_agree, "field 'mAgreeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_brand, "field 'mCarBrandImg'");
    target.mCarBrandImg = (ImageView) finder.castView(view, R.id.img_brand, "field 'mCarBrandImg'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mGenderAgeTV'");
    target.mGenderAgeTV = (TextView) finder.castView(view, R.id.tv_age, "field 'mGenderAgeTV'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners stay on the views but still point at this target.
    target.mView = null;
    target.mPortraitImg = null;
    target.mTimeTV = null;
    target.mSummaryTV = null;
    target.mSayHiTV = null;
    target.mAgreeBtn = null;
    target.mCarBrandImg = null;
    target.mGenderAgeTV = null;
  }
}
