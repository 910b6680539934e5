/*
 * Fills one cell of the background grid with an image. The constructor keeps the context and
 * request queue, and onCreate binds the cell's views. load then draws the item's url into the
 * bound image view, which DefaultHomeBgViewHolder$$ViewBinder.bind assigns and its unbind clears.
 */
package gartanix.club.geton.layout.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.android.volley.RequestQueue;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.SearchReq;
import gartanix.club.geton.utils.UIL;

public class DefaultHomeBgViewHolder implements ViewHolder<SearchReq.CarPhotoItem> {

    @Bind(R.id.mine_dynamic_griditem)
    ImageView item;
    Context mContext;
    RequestQueue mQueue;

    public DefaultHomeBgViewHolder(Context context, RequestQueue queue) {
        mContext = context;
        mQueue = queue;
    }

    @Override
    public void onCreate(View parent, ViewAdapter<SearchReq.CarPhotoItem> adapter) {
        GuiceHelper.bind(this, parent);
    }

    @Override
    public void load(int position, SearchReq.CarPhotoItem d) {
        // Draws d.url into item through UIL using the shared queue, with R.color.gray passed as
        // the last argument.
        UIL.displayImage(d.url, 3, item, mQueue, R.color.gray);
    }
}
