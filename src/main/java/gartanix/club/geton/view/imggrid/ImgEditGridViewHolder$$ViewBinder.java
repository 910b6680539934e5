/*
 * Binds the image field of ImgEditGridViewHolder to the view with id authentication_grid, and
 * clears it again on unbind.
 */
package gartanix.club.geton.view.imggrid;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class ImgEditGridViewHolder$$ViewBinder<T extends ImgEditGridViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the item layout lacks this id.
        view = finder.findRequiredView(source, R.id.authentication_grid,
                "field 'mGridItem'");
        target.mGridItem = finder.castView(view, R.id.authentication_grid,
                "field 'mGridItem'");
    }

    @Override
    public void unbind(T target) {
        target.mGridItem = null;
    }
}
