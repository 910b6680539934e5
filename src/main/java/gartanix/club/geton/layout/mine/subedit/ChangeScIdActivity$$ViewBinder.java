/*
 * Binds the sc id screen's edit text and operate view to the activity, and makes a debounced tap
 * on operate call changeScId. Each lookup requires its view to be in the layout. unbind sets both
 * fields back to null.
 */
package gartanix.club.geton.layout.mine.subedit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class ChangeScIdActivity$$ViewBinder<T extends gartanix.club.geton.layout.mine.subedit.ChangeScIdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.changescid_edit, "field 'scId'");
    target.scId = finder.castView(view, R.id.changescid_edit, "field 'scId'");
    view = finder.findRequiredView(source, R.id.operate1, "field 'operate' and method 'changeScId'");
    target.operate = finder.castView(view, R.id.operate1, "field 'operate'");
    // Only the operate view gets a listener. The edit text is bound as a field and nothing more.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.changeScId();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.scId = null;
    target.operate = null;
  }
}
