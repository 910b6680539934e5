/*
 * Parses HTML into a Spanned and, when a listener is given, replaces each link span with a
 * clickable span that passes the link's URL to that listener.
 */
package expand.widget;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

public class Clickable {

	public interface OnHtmlClickListener {
		void onClick(View view, String text);
	}

	public static Spanned fromHtml(String html, Html.ImageGetter imageGetter,
			final OnHtmlClickListener clickListener) {
		Spanned sp = Html.fromHtml(html, imageGetter, null);
		// With a null listener the parsed text is returned unchanged, links included.
		if (clickListener != null) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(sp);
			URLSpan[] spans = ssb.getSpans(0, ssb.length(), URLSpan.class);
			for (URLSpan span : spans) {
				final URLSpan spanf = span;
				ClickableSpan myCs = new ClickableSpan() {
					public void onClick(View widget) {
						clickListener.onClick(widget, spanf.getURL());
					}
				};
				// The new span reuses the link's start, end and flags so the clickable range stays
				// the same; the old span is removed only after its positions have been read.
				ssb.setSpan(myCs, ssb.getSpanStart(span), ssb.getSpanEnd(span),
						ssb.getSpanFlags(span));
				ssb.removeSpan(span);
			}
			sp = ssb;
		}
		return sp;
	}
}
