/*
 * Butter Knife view binder for MineSecretFeedActivity. bind looks up the required R.id.gridview
 * view in the source and casts it into the gridView field, and unbind sets that field back to
 * null.
 */
package gartanix.club.geton.layout.mine.feed;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import gartanix.club.geton.R;

public class MineSecretFeedActivity$$ViewBinder<T extends MineSecretFeedActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
    }

    @Override public void unbind(T target) {
        target.gridView = null;
    }
}
