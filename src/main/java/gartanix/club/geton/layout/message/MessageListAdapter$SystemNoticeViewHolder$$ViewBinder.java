/*
 * Looks up the text view tv_system_notice in source, casts it to TextView and keeps it in
 * mSystemNoticeTV, naming that field in the failure message if the lookup or cast fails. unbind
 * sets the field back to null.
 */
package gartanix.club.geton.layout.message;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class MessageListAdapter$SystemNoticeViewHolder$$ViewBinder<T extends MessageListAdapter.SystemNoticeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_system_notice, "field 'mSystemNoticeTV'");
    target.mSystemNoticeTV = (TextView) finder.castView(view, R.id.tv_system_notice, "field 'mSystemNoticeTV'");
  }

  @Override
  public void unbind(T target) {
    target.mSystemNoticeTV = null;
  }
}
