/*
 * Connects an EmojiInput to the views inside its inflated layout. bind looks up four required
 * views by id and stores them in the target's fields. It sends clicks on the emoji and send views,
 * and touches on the comment field, to the target's own handler methods. unbind clears the same
 * four fields so the target keeps no view references afterward.
 */
package gartanix.club.geton.view;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class EmojiInput$$ViewBinder<T extends EmojiInput> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emoji, "field 'emoji' and method 'emoji'");
    target.emoji = finder.castView(view, R.id.emoji, "field 'emoji'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap gives one
    // emoji() call; the send listener below works the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.emoji();
      }
    });
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment' and method 'touchEdit'");
    target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
    // The boolean from touchEdit goes straight back to touch dispatch. Because it is false, the
    // EditText still gets the touch and keeps its normal focus and keyboard handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });
    // emojiContainer gets no listener; it is only the area the emoji picker is shown in.
    view = finder.findRequiredView(source, R.id.emoji_container, "field 'emojiContainer'");
    target.emojiContainer = view;
  }

  @Override public void unbind(T target) {
    target.emoji = null;
    target.etComment = null;
    target.send = null;
    target.emojiContainer = null;
  }
}
