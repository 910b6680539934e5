/*
 * Binds the required list view to GroupMemberActivity's list field, failing if the layout lacks
 * it, and clears the field again on unbind.
 */
package gartanix.club.geton.layout.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class GroupMemberActivity$$ViewBinder<T extends GroupMemberActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
    }

    @Override public void unbind(T target) {
        target.list = null;
    }
}
