/*
 * Feeds a grid with one cell per file path in the list. Each cell is a full-width, 100 dp high
 * ImageView, center-cropped, whose picture is loaded through UIL from the local path. Cell views
 * are recycled by the grid, and only the image is reset for each position.
 */
package gartanix.club.geton.utils.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;

/** Grid cells of the image files of one folder. */
public class ImgsAdapter extends BaseAdapter {
    Context context;
    List<String> data;

    public ImgsAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow list order rather than the files
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their scale type and layout params; only newly created cells need
        // them set.
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.dpToPx(context, 100)));
        }
        UIL.loadImg("file://" + data.get(position), iv, R.color.white);
        return iv;
    }
}
