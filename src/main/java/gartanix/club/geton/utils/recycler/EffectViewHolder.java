/*
 * Finds the picture and name views of one cell by id once, when the holder is built, so binding
 * only sets their content.
 */
package gartanix.club.geton.utils.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gartanix.club.geton.R;

/** A cell of layout item_imgs: a picture and its name. */
public class EffectViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgView;
    public TextView name;

    public EffectViewHolder(View itemView) {
        super(itemView);
        imgView = (ImageView) itemView.findViewById(R.id.imgView);
        name = (TextView) itemView.findViewById(R.id.name);
    }
}
