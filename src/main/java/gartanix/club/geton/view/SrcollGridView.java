package gartanix.club.geton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView measured to its full height, for use inside a ScrollView. */
public class SrcollGridView extends GridView {
    public SrcollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
