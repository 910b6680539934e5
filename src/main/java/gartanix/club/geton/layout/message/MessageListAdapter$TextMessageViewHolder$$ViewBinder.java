/*
 * Binds a text message row in two stages. The base binder first fills the shared row fields and
 * listeners, and then tv_message_text is stored in mContentTextView. unbind mirrors this order,
 * clearing the base fields before its own.
 */
package gartanix.club.geton.layout.message;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class MessageListAdapter$TextMessageViewHolder$$ViewBinder<T extends MessageListAdapter.TextMessageViewHolder> extends MessageListAdapter$MessageViewHolder$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_message_text, "field 'mContentTextView'");
    target.mContentTextView = (TextView) finder.castView(view, R.id.tv_message_text, "field 'mContentTextView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mContentTextView = null;
  }
}
