/*
 * Binds a TagReq.TagItem to a row whose root view is itself the TextView: onCreate keeps the cast
 * view, and load writes the item's tagName into it.
 */
package gartanix.club.geton.view;

import android.view.View;
import android.widget.TextView;

import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.module.TagReq;

public class TagItemHolder implements ViewHolder<TagReq.TagItem> {

    TextView tv;
    @Override
    public void onCreate(View parent, ViewAdapter<TagReq.TagItem> adapter) {
        tv = (TextView) parent;
    }

    @Override
    public void load(int position, TagReq.TagItem d) {
        tv.setText(d.tagName);
    }

}
