/*
 * Binds a single country row. bind finds the name, code and header text views inside source by id
 * and casts each into CountryViewHodler's fields. unbind nulls the three fields. Every lookup is
 * required, so the row view passed in must contain all three ids.
 */
package gartanix.club.geton.layout.account;

import android.view.View;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class CountryViewHodler$$ViewBinder<T extends gartanix.club.geton.layout.account.CountryViewHodler> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.countryname, "field 'mCName'");
        target.mCName = finder.castView(view, R.id.countryname, "field 'mCName'");
        view = finder.findRequiredView(source, R.id.countrynumb, "field 'mCNumb'");
        target.mCNumb = finder.castView(view, R.id.countrynumb, "field 'mCNumb'");
        view = finder.findRequiredView(source, R.id.english_title, "field 'mETitle'");
        target.mETitle = finder.castView(view, R.id.english_title, "field 'mETitle'");
    }

    @Override public void unbind(T target) {
        target.mCName = null;
        target.mCNumb = null;
        target.mETitle = null;
    }
}
