/*
 * Displays one tag row for a ViewAdapter: onCreate binds the tagName view under the row root once,
 * and each load call writes the given item's tagName into it, replacing the text of the row's
 * previous item.
 */
package gartanix.club.geton.layout.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.TagReq;

public class TagItemViewHolder implements ViewHolder<TagReq.TagItem> {

    @Bind(R.id.tag_name)
    TextView tagName;

    @Override
    public void onCreate(View root, ViewAdapter<TagReq.TagItem> adapter) {
        GuiceHelper.bind(this, root);
    }

    @Override
    public void load(int position, TagReq.TagItem item) {
        tagName.setText(item.tagName);
    }
}
