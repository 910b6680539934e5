/*
 * Finds the country list and the A–Z index view in source by id and casts them into
 * CountryActivity's mListView and mAZList. unbind sets both back to null. Both lookups are
 * required, so a layout lacking either id fails in bind.
 */
package gartanix.club.geton.layout.account;

import android.view.View;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class CountryActivity$$ViewBinder<T extends gartanix.club.geton.layout.account.CountryActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.countryList, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.countryList, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.azList, "field 'mAZList'");
        target.mAZList = finder.castView(view, R.id.azList, "field 'mAZList'");
    }

    @Override public void unbind(T target) {
        target.mListView = null;
        target.mAZList = null;
    }
}
