/*
 * Looks up the list and footer views in the source, casting the list to its pull-to-refresh type,
 * and stores them in the activity's fields; unbind sets both fields to null.
 */
package gartanix.club.geton.layout.search;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.R;

public class FeedTagActivity$$ViewBinder<T extends FeedTagActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
        // The footer field is found under the id foot, and the quoted text names it in the error
        // raised when that view is missing.
        view = finder.findRequiredView(source, R.id.foot, "field 'footer'");
        target.footer = view;
    }

    @Override
    public void unbind(T target) {
        target.list = null;
        target.footer = null;
    }
}
