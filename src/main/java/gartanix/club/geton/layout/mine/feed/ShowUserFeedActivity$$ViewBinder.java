/*
 * Butter Knife view binder for ShowUserFeedActivity. bind finds the required R.id.title and
 * R.id.pager views in the source and casts them into the title and pager fields. unbind sets both
 * fields back to null.
 */
package gartanix.club.geton.layout.mine.feed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class ShowUserFeedActivity$$ViewBinder<T extends ShowUserFeedActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    }

    @Override public void unbind(T target) {
        target.title = null;
        target.pager = null;
    }
}
