/*
 * Finds the views of a chat message row inside source, stores them in the holder's fields, and
 * attaches listeners that call back into the holder. findRequiredView and castView take an id and
 * a description string that names the field or method when a view is missing or of the wrong type.
 * The image and text binders extend this one and call its bind and unbind first, so these fields
 * are set before theirs.
 */
package gartanix.club.geton.layout.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;
import gartanix.club.geton.view.RoundImageView;

public class MessageListAdapter$MessageViewHolder$$ViewBinder<T extends MessageListAdapter.MessageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The content view gets only a long-click listener here, and the image binder adds a click
    // listener to the same view. The holder's boolean result is returned so the long click counts
    // as consumed only when the holder says so.
    view = (View) finder.findRequiredView(source, R.id.view_message_content, "field 'mContentView' and method 'onLongClickContent'");
    target.mContentView = view;
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          return target.onLongClickContent();
        }
      });
    // The portrait is cast to RoundImageView, and taps on it are debounced through
    // DebouncingOnClickListener before onClickPortrait runs.
    view = (View) finder.findRequiredView(source, R.id.img_portrait, "field 'mPortraitImageView' and method 'onClickPortrait'");
    target.mPortraitImageView = (RoundImageView) finder.castView(view, R.id.img_portrait, "field 'mPortraitImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPortrait();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTV'");
    target.mTimeTV = (TextView) finder.castView(view, R.id.tv_time, "field 'mTimeTV'");
    view = (View) finder.findRequiredView(source, R.id.fl_action, "field 'mActionLayout'");
    target.mActionLayout = (ViewGroup) finder.castView(view, R.id.fl_action, "field 'mActionLayout'");
    view = (View) finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = (ProgressBar) finder.castView(view, R.id.progress, "field 'mProgress'");
    // The retry button is stored as an ImageView, and its debounced taps go to onRetryFailed.
    view = (View) finder.findRequiredView(source, R.id.btn_failed, "field 'mFailedBtn' and method 'onRetryFailed'");
    target.mFailedBtn = (ImageView) finder.castView(view, R.id.btn_failed, "field 'mFailedBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRetryFailed();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_voice_duration, "field 'mVoiceDurationTV'");
    target.mVoiceDurationTV = (TextView) finder.castView(view, R.id.tv_voice_duration, "field 'mVoiceDurationTV'");
  }

  /**
   * Clears each stored view so the holder keeps no reference to the row's views after unbinding.
   * Listeners already set on the views are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mContentView = null;
    target.mPortraitImageView = null;
    target.mTimeTV = null;
    target.mActionLayout = null;
    target.mProgress = null;
    target.mFailedBtn = null;
    target.mVoiceDurationTV = null;
  }
}
