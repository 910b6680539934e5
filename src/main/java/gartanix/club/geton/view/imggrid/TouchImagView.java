/*
 * Lets an image be pinch-zoomed and dragged inside its view. The scale listener and the touch
 * handler both post changes to one Matrix and apply it with setImageMatrix. Each touch also
 * decides whether the gesture was a tap, so only a lift without any movement reaches ImageView's
 * click handling.
 */
package gartanix.club.geton.view.imggrid;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/** ImageView that zooms with a pinch and pans with a drag; a plain tap still clicks. */
public class TouchImagView extends ImageView {
    final Matrix matrix = new Matrix();
    final ScaleGestureDetector scaleDetector;
    final int slop;
    float downX, downY, lastX, lastY;
    boolean moved;

    public TouchImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On the first touch the view's current fitted matrix is copied before switching to
        // MATRIX, so the picture does not jump to its unscaled form.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scaleDetector.onTouchEvent(event);
        // when the first of two fingers lifts, the one left (index 1) goes on dragging
        int i = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        float x = event.getX(i), y = event.getY(i);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            moved = false;
        } else if (event.getPointerCount() > 1 || Math.abs(x - downX) + Math.abs(y - downY) > slop) {
            moved = true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(x - lastX, y - lastY);
            setImageMatrix(matrix);
        }
        // Updated on every event, including a pointer lift, so the next one-finger move measures
        // from the finger that stays down.
        lastX = x;
        lastY = y;
        // A lift after a drag or pinch becomes a cancel, so the click listener does not fire.
        if (moved && event.getActionMasked() == MotionEvent.ACTION_UP)
            event.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(event);
        return true;
    }
}
