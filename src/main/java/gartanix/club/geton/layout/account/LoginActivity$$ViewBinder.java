/*
 * Connects LoginActivity's views to its fields and handlers. bind looks up the user, password and
 * country views by id and stores them. It routes the password box's editor actions to
 * onEditorAction. Clicks on the country view, the forgotten-password view and the login button go
 * to country, missPassWord and attemptLogin. unbind clears only the three stored fields, since the
 * two click-only views were never stored. Every lookup is required.
 */
package gartanix.club.geton.layout.account;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class LoginActivity$$ViewBinder<T extends gartanix.club.geton.layout.account.LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user, "field 'mUserView'");
        target.mUserView = finder.castView(view, R.id.user, "field 'mUserView'");
        view = finder.findRequiredView(source, R.id.password, "field 'mPasswordView' and method 'onEditorAction'");
        target.mPasswordView = finder.castView(view, R.id.password, "field 'mPasswordView'");
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(
                    TextView p0,
                    int p1,
                    KeyEvent p2
            ) {
                // The boolean from onEditorAction is passed back unchanged. Returning true there
                // consumes the action; false leaves it to the system.
                return target.onEditorAction(p0, p1, p2);
            }
        });
        view = finder.findRequiredView(source, R.id.countryView, "field 'mCountry' and method 'country'");
        target.mCountry = finder.castView(view, R.id.countryView, "field 'mCountry'");
        // Debounced, so a quick double tap on the country view opens the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.country();
            }
        });
        view = finder.findRequiredView(source, R.id.missPW, "method 'missPassWord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.missPassWord();
            }
        });
        view = finder.findRequiredView(source, R.id.loginbutton, "method 'attemptLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.attemptLogin();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mUserView = null;
        target.mPasswordView = null;
        target.mCountry = null;
    }
}
