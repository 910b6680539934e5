/*
 * Binds the fragment's required list view to mList, failing if the layout lacks it, and sets the
 * field back to null on unbind.
 */
package gartanix.club.geton.layout.message;

import android.view.View;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class MsgFragment$$ViewBinder<T extends MsgFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
  }
}
