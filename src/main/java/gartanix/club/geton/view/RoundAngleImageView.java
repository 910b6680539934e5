/*
 * Draws the image inside a rounded rectangle by clipping the canvas to it around the normal
 * ImageView drawing.
 */
package gartanix.club.geton.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView with rounded corners. */
public class RoundAngleImageView extends ImageView {
    final Path clip = new Path();

    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 6 dp radius is converted to pixels on each draw; at density 3 it is 18 px.
        float r = 6 * getResources().getDisplayMetrics().density;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
        // Saving and restoring keeps the clip from reaching whatever is drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
