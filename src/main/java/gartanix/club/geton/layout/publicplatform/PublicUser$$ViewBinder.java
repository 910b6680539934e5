/*
 * Looks up the tab_host view for a PublicUser screen, stores it in mTabHost, and clears that field
 * again on unbind.
 */
package gartanix.club.geton.layout.publicplatform;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import gartanix.club.geton.R;

public class PublicUser$$ViewBinder<T extends PublicUser> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab_host, "field 'mTabHost'");
        target.mTabHost = finder.castView(view, R.id.tab_host, "field 'mTabHost'");
    }

    @Override public void unbind(T target) {
        target.mTabHost = null;
    }
}
