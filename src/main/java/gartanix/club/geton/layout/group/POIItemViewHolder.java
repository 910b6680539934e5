/*
 * Shows a map search PoiItem as one list row. onCreate binds the two text views to the row once,
 * and load, called for each item, sets the title and the snippet from that item.
 */
package gartanix.club.geton.layout.group;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.services.core.PoiItem;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;

public class POIItemViewHolder implements ViewHolder<PoiItem> {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.snipp)
    TextView snipp;

    @Override
    public void onCreate(View itemView, ViewAdapter<PoiItem> adapter) {
        GuiceHelper.bind(this, itemView);
    }

    @Override
    public void load(int position, PoiItem item) {
        // Both texts are overwritten on every load, so a reused row never keeps the previous
        // place's text.
        title.setText(item.getTitle());
        snipp.setText(item.getSnippet());
    }
}
