/*
 * Connects RetrieveThreeActivity's two password fields and its finish button to the inflated
 * layout. bind looks up each view by id, stores it in the target's field and sends clicks on the
 * finish button to retrievePassword; unbind clears the field references.
 */
package gartanix.club.geton.layout.account;

import android.view.View;

import gartanix.club.geton.R;

public class RetrieveThreeActivity$$ViewBinder<T extends gartanix.club.geton.layout.account.RetrieveThreeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password1PN3, "field 'mNewPW1'");
    target.mNewPW1 = finder.castView(view, R.id.password1PN3, "field 'mNewPW1'");
    view = finder.findRequiredView(source, R.id.password2PN3, "field 'mNewPW2'");
    target.mNewPW2 = finder.castView(view, R.id.password2PN3, "field 'mNewPW2'");
    // The finish button is only a click target, so it gets a listener but no field, and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.finishPN3, "method 'retrievePassword'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.retrievePassword();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mNewPW1 = null;
    target.mNewPW2 = null;
  }
}
