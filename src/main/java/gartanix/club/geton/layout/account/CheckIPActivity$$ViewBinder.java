/*
 * Wires CheckIPActivity's views to its fields and click methods. bind looks up each view by id in
 * source and casts it into the target's field. For each button it also installs a click listener
 * that calls the matching method on target. unbind clears the four stored fields so the activity
 * no longer holds those views. The ip_finish view is wired only to a method, so there is no field
 * for it to clear. Every lookup is required, so the layout must already be in place when bind
 * runs.
 */
package gartanix.club.geton.layout.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class CheckIPActivity$$ViewBinder<T extends gartanix.club.geton.layout.account.CheckIPActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * finder and target are final because the anonymous listeners below capture target. Each
     * quoted string names the field or method and appears only in the message when a lookup or
     * cast fails.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ip_edit, "field 'ipedit'");
        target.ipedit = finder.castView(view, R.id.ip_edit, "field 'ipedit'");
        view = finder.findRequiredView(source, R.id.ip_120, "field 'ip120' and method 'ip120'");
        target.ip120 = finder.castView(view, R.id.ip_120, "field 'ip120'");
        // DebouncingOnClickListener collapses rapid repeat taps, so a burst of taps runs ip120()
        // once rather than several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.ip120();
            }
        });
        view = finder.findRequiredView(source, R.id.ip_222, "field 'ip222' and method 'ip222'");
        target.ip222 = finder.castView(view, R.id.ip_222, "field 'ip222'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.ip222();
            }
        });
        view = finder.findRequiredView(source, R.id.ip_tongchema, "field 'iptongchema' and method 'tongchema'");
        target.iptongchema = finder.castView(view, R.id.ip_tongchema, "field 'iptongchema'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.tongchema();
            }
        });
        view = finder.findRequiredView(source, R.id.ip_finish, "method 'ipfinish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.ipfinish();
            }
        });
    }

    @Override public void unbind(T target) {
        target.ipedit = null;
        target.ip120 = null;
        target.ip222 = null;
        target.iptongchema = null;
    }
}
