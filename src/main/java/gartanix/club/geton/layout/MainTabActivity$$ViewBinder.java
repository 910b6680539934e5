/*
 * Looks up the view with id main_tab_host in a MainTabActivity, assigns it to target.tabHelper,
 * and clears the field on unbind.
 */
package gartanix.club.geton.layout;

import android.view.View;

import butterknife.ButterKnife;

import expand.widget.tabhost.FragmentTabHelper;

import gartanix.club.geton.R;

public class MainTabActivity$$ViewBinder<T extends MainTabActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_tab_host, "field 'tabHelper'");
        target.tabHelper = finder.castView(view, R.id.main_tab_host, "field 'tabHelper'");
    }

    @Override
    public void unbind(T target) {
        target.tabHelper = null;
    }
}
