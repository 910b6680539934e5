/*
 * Binds ConversationActivity's list, top name and input views to mList, topName and mSendView,
 * failing with the quoted description if any is absent. Clicks on the back button go through a
 * debouncing listener to onBack. unbind clears the three view fields, and the back button keeps
 * its listener.
 */
package gartanix.club.geton.layout.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class ConversationActivity$$ViewBinder<T extends ConversationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // castView hands back the view as the field's declared type, so a layout view of another
        // type fails here.
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");

        view = finder.findRequiredView(source, R.id.topname, "field 'topName'");
        target.topName = finder.castView(view, R.id.topname, "field 'topName'");

        view = finder.findRequiredView(source, R.id.input, "field 'mSendView'");
        target.mSendView = finder.castView(view, R.id.input, "field 'mSendView'");

        view = finder.findRequiredView(source, R.id.backbutton, "method 'onBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mList = null;
        target.topName = null;
        target.mSendView = null;
    }
}
