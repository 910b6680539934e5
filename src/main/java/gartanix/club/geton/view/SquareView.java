/*
 * An image view that, when given a count, measures itself as a square sized from the screen width.
 * init reads the count from the SquareView_width attribute into width. onMeasure divides the
 * display width in pixels by that count. With a count of 0 it falls back to plain ImageView
 * measuring.
 */
package gartanix.club.geton.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import gartanix.club.geton.R;

public class SquareView extends ImageView {
    TypedArray typedArray;
    Context mContext;
    int width = 0,height = 0;
    public SquareView(Context context) {
        super(context);
        init(context,null);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    void init(Context context , AttributeSet attrs ){
        mContext = context;
        if(attrs!=null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareView);
            // Attributes are read as integers with 0 as the default, and the TypedArray is
            // recycled as soon as both are read.
            width = typedArray.getInteger(R.styleable.SquareView_width,width);
            height = typedArray.getInteger(R.styleable.SquareView_height,height);
            typedArray.recycle();
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            width = (int)(width * density);
            height = (int)(height * density);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ww ,hh ;
        if(width == 0){
            // no count: measured as a plain image view
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            ww = getMeasuredWidth();
            hh = getMeasuredHeight();
        } else {
            // square whose side is the screen width divided by the configured count
            ww = mContext.getResources().getDisplayMetrics().widthPixels/width;
            hh = ww;
        }
        setMeasuredDimension(ww,hh);

    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        result = specSize;
        return result;
    }
}
