/*
 * Stores the join screen's text field in content and forwards debounced clicks on the commit view
 * to commit(). No field keeps the commit view, so unbind clears only content.
 */
package gartanix.club.geton.layout.group;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class JoinGroupActivity$$ViewBinder<T extends JoinGroupActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        // The commit id must exist in the layout even though only its listener is kept. This
        // debounce acts before the activity's own fast-click check.
        view = finder.findRequiredView(source, R.id.commit, "method 'commit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.commit();
            }
        });
    }

    @Override public void unbind(T target) {
        target.content = null;
    }
}
