/*
 * Clips the image to the largest circle centred in the view; when showVIP is set, an orange badge
 * with a white V is painted at the bottom right after the clip is removed, so it may lie partly
 * outside the circle.
 */
package gartanix.club.geton.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView clipped to a circle, optionally with a VIP mark at the bottom right. */
public class RoundImageView extends ImageView {
    final Path clip = new Path();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean showVIP;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowVIP(boolean showVIP) {
        this.showVIP = showVIP;
        // Redraws so the badge appears or disappears at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (showVIP) {
            // m is a third of the circle radius: in a 90 px square view r is 45 and m 15, so the
            // badge, centred at (75, 75), touches the right and bottom edges.
            float m = r / 3, cx = getWidth() - m, cy = getHeight() - m;
            paint.setColor(Color.rgb(255, 180, 0));
            canvas.drawCircle(cx, cy, m, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(m * 1.4f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("V", cx, cy + m / 2, paint);
        }
    }
}
