/*
 * Finds the title and snipp text views of a place row by id and casts them into the holder's
 * fields, and unbind nulls both. A missing id makes bind fail through findRequiredView.
 */
package gartanix.club.geton.layout.group;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class POIItemViewHolder$$ViewBinder<T extends POIItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.snipp, "field 'snipp'");
        target.snipp = finder.castView(view, R.id.snipp, "field 'snipp'");
    }

    @Override public void unbind(T target) {
        target.title = null;
        target.snipp = null;
    }
}
