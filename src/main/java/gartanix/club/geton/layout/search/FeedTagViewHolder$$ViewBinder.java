/*
 * Looks up the photo, name, content and join-count views of one tag row, casting each to its
 * field's type, and stores them in the holder. unbind sets all four fields to null so the holder
 * no longer references those views.
 */
package gartanix.club.geton.layout.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;
import gartanix.club.geton.view.RoundAngleImageView;

public class FeedTagViewHolder$$ViewBinder<T extends FeedTagViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
        target.photo = finder.castView(view, R.id.photo, "field 'photo'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        // The field named count is bound to the join_count id, and the quoted text names that
        // field in the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.join_count, "field 'count'");
        target.count = finder.castView(view, R.id.join_count, "field 'count'");
    }

    @Override
    public void unbind(T target) {
        target.photo = null;
        target.name = null;
        target.content = null;
        target.count = null;
    }
}
