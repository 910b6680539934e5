/*
 * Wires the view with id launch in a LaunchActivity to target.loadAct through a click listener
 * that debounces repeated taps.
 */
package gartanix.club.geton.layout;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.launch, "method 'loadAct'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loadAct();
            }
        });
    }

    /**
     * No views are stored on the target, so nothing needs clearing.
     */
    @Override
    public void unbind(T target) {
    }
}
