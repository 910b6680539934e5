/*
 * Base for clickable text spans that keep link colouring but drop the underline; subclasses
 * receive the span text and a Context and supply onClick.
 */
package gartanix.club.geton.utils.emoji;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A link span (for @name and #tag) drawn without an underline. */
public abstract class ClickableSpanWithoutUnderLine extends ClickableSpan {
    protected final String text;
    protected final Context context;

    public ClickableSpanWithoutUnderLine(String text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public abstract void onClick(View widget);

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the usual link colour and underline first, so the underline has
        // to be switched off afterwards.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
