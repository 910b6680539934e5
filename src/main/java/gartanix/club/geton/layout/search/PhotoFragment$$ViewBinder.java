/*
 * Looks up the list view in the source, casts it to a pull-to-refresh list for the fragment's
 * field, and sets that field to null on unbind.
 */
package gartanix.club.geton.layout.search;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.R;

public class PhotoFragment$$ViewBinder<T extends PhotoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
    }

    @Override
    public void unbind(T target) {
        target.list = null;
    }
}
