/*
 * Connects RegistActivity's views. bind finds the protocol text, the phone EditText and the
 * country view by id and stores each in its field. Clicks on the protocol text, the country view
 * and the button go to toIformation, downCount and toRegist2. unbind nulls the three stored
 * fields; the button is wired only to its method. Each lookup is required, so a layout missing any
 * id fails in bind.
 */
package gartanix.club.geton.layout.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class RegistActivity$$ViewBinder<T extends gartanix.club.geton.layout.account.RegistActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'toIformation'");
        target.mProtocol = finder.castView(view, R.id.protocol, "field 'mProtocol'");
        // The protocol text is both a field, so setProtocal can style it, and a click target that
        // opens the agreement page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.toIformation();
            }
        });
        view = finder.findRequiredView(source, R.id.EditText, "field 'mET'");
        target.mET = finder.castView(view, R.id.EditText, "field 'mET'");
        view = finder.findRequiredView(source, R.id.countryView, "field 'mCountry' and method 'downCount'");
        target.mCountry = finder.castView(view, R.id.countryView, "field 'mCountry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.downCount();
            }
        });
        view = finder.findRequiredView(source, R.id.button, "method 'toRegist2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.toRegist2();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mProtocol = null;
        target.mET = null;
        target.mCountry = null;
    }
}
