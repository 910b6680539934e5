/*
 * Binds the operate button into the search field, routes its clicks to CarActivity.search, binds
 * the pull-to-refresh list, and clears both fields on unbind.
 */
package gartanix.club.geton.layout.search;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class CarActivity$$ViewBinder<T extends CarActivity> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.operate, "field 'search' and method 'search'");
        target.search = finder.castView(view, R.id.operate, "field 'search'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap
        // triggers search only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.search();
            }
        });
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
    }

    @Override public void unbind(T target) {
        target.search = null;
        target.list = null;
    }
}
