/*
 * Fills one hot-tag row. onCreate binds the row's views to the fields, and each load call then
 * writes the tag name, its text, the participant count and the tag photo. The context supplies the
 * localized suffix for the count, and the shared queue fetches the image.
 */
package gartanix.club.geton.layout.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestQueue;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.view.RoundAngleImageView;

public class FeedTagViewHolder implements ViewHolder<SearchReq.FeedHotTagItem> {

    @Bind(R.id.photo)
    RoundAngleImageView photo;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.join_count)
    TextView count;

    RequestQueue mQueue;
    Context mContext;

    /**
     * The context is kept only to read string resources in load.
     */
    public FeedTagViewHolder(RequestQueue aQueue, Context aContext) {
        mQueue = aQueue;
        mContext = aContext;
    }

    @Override
    public void onCreate(View parent, ViewAdapter<SearchReq.FeedHotTagItem> adapter) {
        // Must run before load, because it fills the four view fields that load writes to.
        GuiceHelper.bind(this, parent);
    }

    @Override
    public void load(int position, SearchReq.FeedHotTagItem data) {
        // Wraps the name in # marks; for example, tagName "cars" shows as "#cars#".
        name.setText("#" + data.tagName + "#");
        content.setText(data.context);
        // The total is followed directly by the partake string with no separator, so 12 shows as
        // "12" plus that text.
        count.setText(data.totalCount + mContext.getString(R.string.partake));
        UIL.displayImage(data.photoUrl, 3, photo, mQueue);

    }
}
