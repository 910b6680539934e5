/*
 * Wires GetOnFragment's layout into its fields. bind looks up each required view by id, casts it
 * to the field's type, and attaches a debounced click listener that calls upload when the operate1
 * view is tapped. unbind clears the same four fields, so the fragment no longer holds references
 * to the views.
 */
package gartanix.club.geton.layout.geton;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import expand.widget.tabhost.FragmentTabHelper;

import gartanix.club.geton.R;

public class GetOnFragment$$ViewBinder<T extends GetOnFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'tabHelper'");
    target.tabHelper = finder.castView(view, R.id.header, "field 'tabHelper'");
    view = finder.findRequiredView(source, R.id.topname, "field 'topName'");
    target.topName = finder.castView(view, R.id.topname, "field 'topName'");
    view = finder.findRequiredView(source, R.id.backbutton, "field 'backButton'");
    // backButton is declared as a plain View, so it is assigned without a cast.
    target.backButton = view;
    view = finder.findRequiredView(source, R.id.operate1, "field 'upload' and method 'upload'");
    target.upload = finder.castView(view, R.id.operate1, "field 'upload'");
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.upload();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tabHelper = null;
    target.topName = null;
    target.backButton = null;
    target.upload = null;
  }
}
