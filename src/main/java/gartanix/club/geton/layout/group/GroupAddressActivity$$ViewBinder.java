/*
 * Binds five views of the address screen into GroupAddressActivity by id. Two of them get
 * debounced click listeners: the POI container calls choosePoi, and the operate1 view calls next.
 * unbind sets all five fields to null.
 */
package gartanix.club.geton.layout.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class GroupAddressActivity$$ViewBinder<T extends gartanix.club.geton.layout.group.GroupAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    // A click on the container itself runs choosePoi, which only then puts listeners on its child
    // tabs, so the tabs respond once the container has been tapped.
    view = finder.findRequiredView(source, R.id.poi_container, "field 'poiContainer' and method 'choosePoi'");
    target.poiContainer = finder.castView(view, R.id.poi_container, "field 'poiContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePoi();
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.operate1, "field 'operate' and method 'next'");
    target.operate = finder.castView(view, R.id.operate1, "field 'operate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.snipp, "field 'snipp'");
    target.snipp = finder.castView(view, R.id.snipp, "field 'snipp'");
  }

  @Override
  public void unbind(T target) {
    target.mapView = null;
    target.poiContainer = null;
    target.list = null;
    target.operate = null;
    target.snipp = null;
  }
}
