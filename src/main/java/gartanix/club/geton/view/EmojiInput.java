/*
 * A text box with a toggleable emoji panel and a send button. Both constructors inflate
 * emoji_input into this FrameLayout and bind its views. The emoji button builds the picker helper
 * on first use and flips isEmojiVisibal; setEmojiVisible turns that into a possibly delayed
 * visibility change of emojiContainer and hides the soft keyboard when showing. Picker callbacks
 * append or delete text in etComment, and send passes the trimmed, non-empty text to the
 * registered OnTextInputListener. isEmojiVisibal is the flag that the toggle, touchEdit and
 * onBackPressed all read and write.
 */
package gartanix.club.geton.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTouch;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.emoji.SelectEmojiHelper;

public class EmojiInput extends FrameLayout {
    @Bind(R.id.emoji)
    protected ImageView emoji;
    @Bind(R.id.emoji_container)
    protected View emojiContainer;
    @Bind(R.id.et_comment)
    protected EditText etComment;
    @Bind(R.id.send)
    protected TextView send;

    SelectEmojiHelper mEmojiHelper;
    boolean isEmojiVisibal = false;
    OnTextInputListener onTextInputListener;

    public EmojiInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public EmojiInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public void setOnTextInputListener(OnTextInputListener onTextInputListener) {
        this.onTextInputListener = onTextInputListener;
    }

    /**
     * The layout is inflated without a parent and added with MATCH_PARENT on both axes so it fills
     * this frame before its views are bound to the fields.
     */
    protected void init(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.emoji_input, null);
        addView(v, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GuiceHelper.bind(this, v);
    }

    @OnTouch(R.id.et_comment)
    protected boolean touchEdit() {
        setEmojiVisible(false);
        return false;
    }

    @OnClick(R.id.emoji)
    protected void emoji() {
        // The helper is built only on the first press, so emojiContainer is not filled until
        // emojis are first asked for; later presses just toggle.
        if (mEmojiHelper == null) {
            mEmojiHelper = new SelectEmojiHelper(getContext(), emojiContainer);
            mEmojiHelper.setFaceOpreateListener(mOnFaceOprateListener);
        }
        setEmojiVisible(!isEmojiVisibal);
    }

    public final void setEmojiVisible(boolean isShow) {
        setEmojiVisible(isShow, true);
    }

    /**
     * Acts only when the requested state differs from the flag, so repeated calls with the same
     * value schedule nothing. The flag changes at once, but the container follows after 250 ms
     * when delay is true (0 otherwise). So isEmojiVisible reports the new state before the panel
     * changes on screen.
     */
    public void setEmojiVisible(final boolean isShow, boolean delay) {
        if (isEmojiVisibal != isShow) {
            isEmojiVisibal = isShow;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojiContainer.setVisibility(isShow ? VISIBLE : GONE);
                }
            }, delay ? 250 : 0);
            if (isShow)
                Util.hideInputManager(getContext());
        }
    }

    public boolean isEmojiVisible() {
        return isEmojiVisibal;
    }

    @OnClick(R.id.send)
    void send() {
        // Quick repeated presses are dropped by Util.isFastClick. Text that is empty after
        // trimming is never delivered, and with no listener set it is simply discarded.
        if (Util.isFastClick()) return;
        String com = getText();
        if (com.length() == 0) return;
        if (onTextInputListener != null)
            onTextInputListener.onText(com);
    }

    public void setHint(String hint) {
        etComment.setHint(hint);
    }

    public String getText() {
        // trim drops leading and trailing whitespace, so "  hi " is reported as "hi" and a field
        // of only spaces gives "".
        return etComment.getText().toString().trim();
    }

    public void setText(CharSequence text) {
        etComment.setText(text);
    }

    /**
     * Hides the container at once, with no delay, and also hides the keyboard.
     */
    public void clear() {
        etComment.setText("");
        Util.hideInputManager(getContext());
        emojiContainer.setVisibility(GONE);
    }

    /**
     * Returns true only when the panel was open, closing it immediately. Otherwise it returns
     * false so the caller can go on with its own back handling.
     */
    public boolean onBackPressed() {
        boolean handled = false;
        if (isEmojiVisibal) {
            isEmojiVisibal = false;
            emojiContainer.setVisibility(GONE);
            Util.hideInputManager(getContext());
            handled = true;
        }

        return handled;
    }

    SelectEmojiHelper.OnEmojiOprateListener mOnFaceOprateListener = new SelectEmojiHelper.OnEmojiOprateListener() {
        @Override
        public void onEmojiSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                etComment.append(spanEmojiStr);
            }
        }

        @Override
        public void onEmojiDeleted() {
            int selection = etComment.getSelectionStart();
            String text = etComment.getText().toString();
            // At the very start of the field (selection 0) nothing is deleted.
            if (selection > 0) {
                // an emoji is written as "[name]"; remove it whole when the cursor is right after it
                String text2 = text.substring(selection - 1, selection);
                if ("]".equals(text2)) {
                    // Example: in "ab[smile]" with the cursor at 9, the char before is "]", the
                    // last "[" before index 8 is at 2, and no "]" lies between, so 2..9 is
                    // deleted, leaving "ab".
                    int start = text.lastIndexOf("[", selection - 1);
                    if (start < 0 || text.lastIndexOf("]", selection - 2) > start) start = selection - 1; // a "]" typed alone goes alone
                    etComment.getText().delete(start, selection);
                } else
                    etComment.getText().delete(selection - 1, selection);
            }
        }
    };

    /**
     * Focuses this view and then the text field before asking for the keyboard; setFocusable(true)
     * lets the field take focus even if its layout made it unfocusable.
     */
    public void show() {
        requestFocus();
        etComment.setFocusable(true);
        etComment.requestFocus();
        Util.showInputManager(getContext());
    }

    public interface OnTextInputListener {
        void onText(String text);
    }
}
