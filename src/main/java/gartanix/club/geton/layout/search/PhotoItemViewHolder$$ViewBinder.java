/*
 * Looks up the row's LinearLayout under the linear id, stores it in the show field, and sets that
 * field to null on unbind.
 */
package gartanix.club.geton.layout.search;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class PhotoItemViewHolder$$ViewBinder<T extends PhotoItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.linear, "field 'show'");
        target.show = finder.castView(view, R.id.linear, "field 'show'");
    }

    @Override
    public void unbind(T target) {
        target.show = null;
    }
}
