/*
 * Connects SetIndustryActivity to its layout. bind finds the list view, stores it in the activity
 * and routes its item taps to clickItem; unbind clears the stored reference.
 */
package gartanix.club.geton.layout.mine.subedit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class SetIndustryActivity$$ViewBinder<T extends gartanix.club.geton.layout.mine.subedit.SetIndustryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no R.id.list, and puts the given description in
    // its error message.
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'clickItem'");
    target.list = (ListView) finder.castView(view, R.id.list, "field 'list'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.clickItem(p0, p1, p2, p3);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Drops the view reference so the activity no longer holds it after unbinding.
    target.list = null;
  }
}
