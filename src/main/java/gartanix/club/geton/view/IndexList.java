/*
 * A vertical strip of index labels that reports the label under the finger. addIndex inflates one
 * index_item TextView per entry, setting its shown text and its tag. The touch listener tests the
 * touch point against each child's bounds and passes the tag of a child under it to the
 * OnIndexListener. The inflater field is filled by GuiceHelper.bind in init, which both
 * constructors call before any label can be added.
 */
package gartanix.club.geton.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;

public class IndexList extends LinearLayout {
    public interface OnIndexListener {
        void textviewChange(View v, String text);
    }

    private OnIndexListener listern = null;

    public IndexList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    View lastTouchView;
    @Inject
    LayoutInflater inflater;

    void init() {
        setOrientation(VERTICAL);// 设置布局为垂直布局
        GuiceHelper.bind(this);
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Rect rc = new Rect();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // getHitRect gives each child's bounds in this layout's coordinates, the same
                // space as the event's x and y, so a label counts as touched when the point lies
                // inside it.
                for (int i = 0; i < getChildCount(); i++) {
                    View sub = getChildAt(i);
                    sub.getHitRect(rc);
                    if (rc.contains(x, y)) {
                        Log.i("=======", "``````" + sub.getTag());
                        if (lastTouchView != sub) {
                            lastTouchView = v;
                            if (listern != null) {
                                listern.textviewChange(lastTouchView, (String) sub.getTag());
                                Log.i("=======", "``````" + sub.getTag());
                            }
                        }
                    }
                }
                // Returning true for ACTION_DOWN claims the gesture, so the following move events
                // keep arriving here and the label under a sliding finger keeps being reported.
                return event.getAction() == MotionEvent.ACTION_DOWN;
            }
        });
    }

    public void setOnIndexListener(OnIndexListener listener) {
        listern = listener;
    }

    public void addIndex(String[] indexes) {
        // One label per string, with the string also used as its tag; an empty array adds nothing.
        for (String p: indexes)
            addIndex(p,p);
    }
    public void addIndex(String data,String tag) {
        // The cast requires index_item's root to be a TextView. Each item is added with
        // WRAP_CONTENT, so items stack top to bottom at their own size.
        TextView v = (TextView) inflater.inflate(R.layout.index_item,null);
        v.setText(data);
        v.setTag(tag);
        addView(v,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
    }
}
