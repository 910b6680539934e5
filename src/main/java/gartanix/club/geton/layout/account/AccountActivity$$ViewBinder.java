/*
 * Binds AccountActivity's three buttons to its login, regist and checkIP methods. Each required
 * view is found in the given source, and its call is wrapped in a DebouncingOnClickListener so
 * quick repeat clicks are dropped. unbind has nothing to clear because no view fields are stored.
 */
package gartanix.club.geton.layout.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class AccountActivity$$ViewBinder<T extends gartanix.club.geton.layout.account.AccountActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.account_login, "method 'login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.login();
            }
        });
        view = finder.findRequiredView(source, R.id.account_regist, "method 'regist'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.regist();
            }
        });
        view = finder.findRequiredView(source, R.id.account_checkip, "method 'checkIP'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.checkIP();
            }
        });
    }

    @Override public void unbind(T target) {
    }
}
