/*
 * Wires the group settings screen. It stores the switch button and the exit text view in their
 * fields and routes clicks on five views to the activity's handlers. Each listener is a
 * DebouncingOnClickListener, which ButterKnife uses to drop a click that arrives right after
 * another. group_member, invite_friends and report are looked up only to attach listeners, so
 * unbind clears just the two stored fields.
 */
package gartanix.club.geton.layout.group;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class GroupSettingActivity$$ViewBinder<T extends GroupSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The switch view both fills switchButton and triggers switchPermission, which reads the
        // selection state of that same field.
        view = finder.findRequiredView(source, R.id.switch_button, "field 'switchButton' and method 'switchPermission'");
        target.switchButton = finder.castView(view, R.id.switch_button, "field 'switchButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.switchPermission();
            }
        });
        view = finder.findRequiredView(source, R.id.exit, "field 'exit' and method 'exit'");
        target.exit = finder.castView(view, R.id.exit, "field 'exit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.exit();
            }
        });
        // findRequiredView still fails if any of these ids is missing from the layout, even though
        // no field keeps the view.
        view = finder.findRequiredView(source, R.id.group_member, "method 'groupMember'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.groupMember();
            }
        });
        view = finder.findRequiredView(source, R.id.invite_friends, "method 'inviteFriends'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.inviteFriends();
            }
        });
        view = finder.findRequiredView(source, R.id.report, "method 'report'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.report();
            }
        });
    }

    /**
     * The click listeners stay attached to the views; only the field references are released.
     */
    @Override public void unbind(T target) {
        target.switchButton = null;
        target.exit = null;
    }
}
