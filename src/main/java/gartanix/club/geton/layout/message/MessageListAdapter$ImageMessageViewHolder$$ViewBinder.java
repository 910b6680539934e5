/*
 * Wires up an image message row. The base binder first fills the shared message-row fields. Then
 * the view with id view_message_content gets a debounced click listener that calls onClickImage on
 * the holder. unbind only defers to the base, because this binder stores no field of its own.
 */
package gartanix.club.geton.layout.message;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class MessageListAdapter$ImageMessageViewHolder$$ViewBinder<T extends MessageListAdapter.ImageMessageViewHolder> extends MessageListAdapter$MessageViewHolder$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.view_message_content, "method 'onClickImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickImage();
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

  }
}
