/*
 * Wires a CarDetailsActivity to its layout. bind looks up the four value TextViews and stores them
 * in the activity's fields, then attaches debounced click listeners to the save button and to the
 * four rows, each forwarding to the matching activity method. unbind clears only the four view
 * fields; the click listeners stay on the views.
 */
package gartanix.club.geton.layout.car;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class CarDetailsActivity$$ViewBinder<T extends CarDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.detailcolor, "field 'mColor'");
        target.mColor = finder.castView(view, R.id.detailcolor, "field 'mColor'");
        view = finder.findRequiredView(source, R.id.detailshift, "field 'mShift'");
        target.mShift = finder.castView(view, R.id.detailshift, "field 'mShift'");
        view = finder.findRequiredView(source, R.id.detailoutput, "field 'mOutputr'");
        target.mOutputr = finder.castView(view, R.id.detailoutput, "field 'mOutputr'");
        view = finder.findRequiredView(source, R.id.detailtime, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.detailtime, "field 'mTime'");
        // Each findRequiredView call fails with its description string if the id is not in the
        // source, so every id here must exist in the layout the activity inflated.
        view = finder.findRequiredView(source, R.id.save, "method 'save'");
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a fast double tap calls save only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.save();
            }
        });
        view = finder.findRequiredView(source, R.id.detailcolorRelat, "method 'color'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.color();
            }
        });
        view = finder.findRequiredView(source, R.id.detailshiftRelat, "method 'shift'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shift();
            }
        });
        view = finder.findRequiredView(source, R.id.detailoutputRelat, "method 'output'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.output();
            }
        });
        view = finder.findRequiredView(source, R.id.detailtimeRelat, "method 'time'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.time();
            }
        });
    }

    /**
     * Only fields are nulled here; the listeners set in bind still reference the target until the
     * views themselves are released.
     */
    @Override
    public void unbind(T target) {
        target.mColor = null;
        target.mShift = null;
        target.mOutputr = null;
        target.mTime = null;
    }
}
