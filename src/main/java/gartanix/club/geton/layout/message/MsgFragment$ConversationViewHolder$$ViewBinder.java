/*
 * Binds one conversation row's portrait, name, time, summary and badge views to the holder's
 * fields. Every view is required, so a row layout missing any of these ids fails at bind time with
 * the quoted field name. Each found view is cast to the field's ImageView or TextView type, and
 * unbind sets all five fields back to null.
 */
package gartanix.club.geton.layout.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class MsgFragment$ConversationViewHolder$$ViewBinder<T extends MsgFragment.ConversationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_portrait, "field 'mPortraitImg'");
    target.mPortraitImg = (ImageView) finder.castView(view, R.id.img_portrait, "field 'mPortraitImg'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTV'");
    target.mNameTV = (TextView) finder.castView(view, R.id.name, "field 'mNameTV'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTV'");
    target.mTimeTV = (TextView) finder.castView(view, R.id.tv_time, "field 'mTimeTV'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'mSummaryTV'");
    target.mSummaryTV = (TextView) finder.castView(view, R.id.tv_summary, "field 'mSummaryTV'");
    view = finder.findRequiredView(source, R.id.tv_badge, "field 'mBadgeTV'");
    target.mBadgeTV = (TextView) finder.castView(view, R.id.tv_badge, "field 'mBadgeTV'");
  }

  @Override
  public void unbind(T target) {
    target.mPortraitImg = null;
    target.mNameTV = null;
    target.mTimeTV = null;
    target.mSummaryTV = null;
    target.mBadgeTV = null;
  }
}
