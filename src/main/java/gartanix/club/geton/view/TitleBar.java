package gartanix.club.geton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Header bar of a screen; its children come from the layout. */
public class TitleBar extends RelativeLayout {
    public TitleBar(Context context, AttributeSet attrs) {
        // Only the inflation constructor exists, so this bar is built from XML.
        super(context, attrs);
    }
}
