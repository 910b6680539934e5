/*
 * Holds the image view of one grid cell and fills it from a string, which is either an image
 * source to load or the add-slot marker.
 */
package gartanix.club.geton.view.imggrid;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.android.volley.RequestQueue;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.utils.UIL;

public class ImgEditGridViewHolder implements ViewHolder<String> {
    @Bind(R.id.authentication_grid)
    ImageView mGridItem;
    RequestQueue mRequestQueue;

    public ImgEditGridViewHolder(RequestQueue requestQueue) {
        this.mRequestQueue = requestQueue;
    }

    @Override
    public void onCreate(View view, ViewAdapter<String> adapter) {
        // Binds mGridItem from the cell view; this must happen before load.
        GuiceHelper.bind(this, view);
    }

    @Override
    public void load(int position, String data) {
        // The marker shows a fixed add picture. Any other string is passed to UIL as the image
        // source, together with the request queue and a gray color resource.
        if (!data.equals("11045")) {
            UIL.displayImage(data, 3, mGridItem, mRequestQueue, R.color.gray);
        } else {// 最后一项
            mGridItem.setImageResource(R.mipmap.register_update_potrai);
        }
    }
}
