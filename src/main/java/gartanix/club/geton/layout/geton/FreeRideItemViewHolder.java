/*
 * View holder for feed items in a ViewAdapter list; both onCreate and load are empty, so it binds
 * no views and no item data.
 */
package gartanix.club.geton.layout.geton;

import android.view.View;

import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.module.FeedItem;

public class FreeRideItemViewHolder implements ViewHolder<FeedItem> {

    @Override
    public void onCreate(View parent, ViewAdapter<FeedItem> adapter) {
    }

    @Override
    public void load(int pos, FeedItem data) {
    }

}
