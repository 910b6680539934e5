/*
 * Binds the invite screen's confirm text view to sure and its pull-to-refresh list to list. Clicks
 * on the confirm view go through a debouncing listener to sure(). unbind drops both field
 * references, while the click listener stays on the view.
 */
package gartanix.club.geton.layout.group;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.R;

public class InviteFriendsActivity$$ViewBinder<T extends InviteFriendsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The operate1 id supplies both the sure field and its click handler.
        view = finder.findRequiredView(source, R.id.operate1, "field 'sure' and method 'sure'");
        target.sure = finder.castView(view, R.id.operate1, "field 'sure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.sure();
            }
        });
        // The list is stored only as a field, and its other listeners are set by the activity
        // itself.
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
    }

    @Override public void unbind(T target) {
        target.sure = null;
        target.list = null;
    }
}
