/*
 * Finds the progress bar with id progress inside source and stores it in the holder's mProgress
 * field, so the lookup fails with the given description if it is absent. unbind clears that field
 * so the holder drops its reference.
 */
package gartanix.club.geton.layout.message;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class MessageListAdapter$ProgressViewHolder$$ViewBinder<T extends MessageListAdapter.ProgressViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) finder.castView(view, R.id.progress, "field 'mProgress'");
  }

  @Override
  public void unbind(T target) {
    target.mProgress = null;
  }
}
