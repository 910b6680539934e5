/*
 * Binds the car-editing screen's views and click handlers onto an AppendCarActivity instance. bind
 * looks up each view by id in source and assigns it to the matching target field, and for ten
 * views it also attaches a click listener that calls a target method. unbind later sets the bound
 * fields back to null. Each quoted string passed to the Finder is only the label used in the error
 * message when a view is absent or has the wrong type.
 */
package gartanix.club.geton.layout.car;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

/**
 * The generic bound lets one binder serve AppendCarActivity and any subclass of it, with fields
 * and methods reached directly on the target, so they cannot be private.
 */
public class AppendCarActivity$$ViewBinder<T extends AppendCarActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * source is what the Finder searches in, and target is what receives the views; they can be
   * different objects. findRequiredView throws an exception instead of returning null when an id
   * is absent from the inflated layout, so a layout change that drops any of these ids fails here
   * at bind time. It does not fail later with a NullPointerException.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the declared type of the field. A mismatch between the
    // layout widget and the field type raises an error naming that field.
    view = finder.findRequiredView(source, R.id.imggridview, "field 'mGV'");
    target.mGV = finder.castView(view, R.id.imggridview, "field 'mGV'");
    view = finder.findRequiredView(source, R.id.carbrand1, "field 'mCarBrand'");
    target.mCarBrand = finder.castView(view, R.id.carbrand1, "field 'mCarBrand'");
    view = finder.findRequiredView(source, R.id.cardetails1, "field 'mDscrp'");
    target.mDscrp = finder.castView(view, R.id.cardetails1, "field 'mDscrp'");
    view = finder.findRequiredView(source, R.id.carname1, "field 'mCarName'");
    target.mCarName = finder.castView(view, R.id.carname1, "field 'mCarName'");
    view = finder.findRequiredView(source, R.id.details_color, "field 'mColor'");
    target.mColor = finder.castView(view, R.id.details_color, "field 'mColor'");
    view = finder.findRequiredView(source, R.id.details_displacment, "field 'mDisplacement'");
    target.mDisplacement = finder.castView(view, R.id.details_displacment, "field 'mDisplacement'");
    view = finder.findRequiredView(source, R.id.details_transmission, "field 'mTransmission'");
    target.mTransmission = finder.castView(view, R.id.details_transmission, "field 'mTransmission'");
    view = finder.findRequiredView(source, R.id.details_buytime, "field 'mBuyTime'");
    target.mBuyTime = finder.castView(view, R.id.details_buytime, "field 'mBuyTime'");
    view = finder.findRequiredView(source, R.id.car_logo, "field 'mCarLogo'");
    target.mCarLogo = finder.castView(view, R.id.car_logo, "field 'mCarLogo'");
    view = finder.findRequiredView(source, R.id.car_name, "field 'mCar_Name'");
    target.mCar_Name = finder.castView(view, R.id.car_name, "field 'mCar_Name'");
    view = finder.findRequiredView(source, R.id.car_typelogo, "field 'mCarTypeLogo'");
    target.mCarTypeLogo = finder.castView(view, R.id.car_typelogo, "field 'mCarTypeLogo'");
    view = finder.findRequiredView(source, R.id.defaultLinear, "field 'defaultLinear'");
    target.defaultLinear = finder.castView(view, R.id.defaultLinear, "field 'defaultLinear'");
    view = finder.findRequiredView(source, R.id.defaultTitle, "field 'defaultTitle'");
    target.defaultTitle = finder.castView(view, R.id.defaultTitle, "field 'defaultTitle'");
    // One view can feed both a field and a handler, so the lookup label names both, and the same
    // view reference then gets the listener.
    view = finder.findRequiredView(source, R.id.defaultbtn, "field 'defaultbtn' and method 'defautbtn'");
    target.defaultbtn = finder.castView(view, R.id.defaultbtn, "field 'defaultbtn'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released back on the main thread. This stops a quick double tap from running a handler
    // twice, and the guard is shared by every debounced listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.defautbtn();
      }
    });
    view = finder.findRequiredView(source, R.id.showkeyimg, "field 'showkey'");
    target.showkey = finder.castView(view, R.id.showkeyimg, "field 'showkey'");
    // The field showkey is bound to the image view, while the method showkey() is wired to the
    // surrounding relative layout. A tap therefore lands on the container, not only on the image.
    view = finder.findRequiredView(source, R.id.showkeyRelative, "field 'showkeyRelative' and method 'showkey'");
    target.showkeyRelative = finder.castView(view, R.id.showkeyRelative, "field 'showkeyRelative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showkey();
      }
    });
    view = finder.findRequiredView(source, R.id.topname, "field 'topname'");
    target.topname = finder.castView(view, R.id.topname, "field 'topname'");
    // The view with id next is stored as saveBtn, and its taps call next().
    view = finder.findRequiredView(source, R.id.next, "field 'saveBtn' and method 'next'");
    target.saveBtn = finder.castView(view, R.id.next, "field 'saveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.car_img, "field 'showCarImg' and method 'showExample'");
    target.showCarImg = finder.castView(view, R.id.car_img, "field 'showCarImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showExample();
      }
    });
    // Tapping the operate view calls deleteCar(), and the view stays reachable through the operate
    // field.
    view = finder.findRequiredView(source, R.id.operate, "field 'operate' and method 'deleteCar'");
    target.operate = finder.castView(view, R.id.operate, "field 'operate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteCar();
      }
    });
    view = finder.findRequiredView(source, R.id.car_tag, "field 'mCarTag'");
    target.mCarTag = finder.castView(view, R.id.car_tag, "field 'mCarTag'");
    view = finder.findRequiredView(source, R.id.carbrandLinear, "field 'carbrandLinear' and method 'carBrand'");
    target.carbrandLinear = finder.castView(view, R.id.carbrandLinear, "field 'carbrandLinear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.carBrand();
      }
    });
    // The last four views are wired for clicks only and have no target field. This is why none of
    // them appears in unbind.
    view = finder.findRequiredView(source, R.id.carleballinear, "method 'carLebal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.carLebal();
      }
    });
    view = finder.findRequiredView(source, R.id.carnameLinear, "method 'carName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.carName();
      }
    });
    view = finder.findRequiredView(source, R.id.cardesciptionLinear, "method 'carDesciption'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.carDesciption();
      }
    });
    view = finder.findRequiredView(source, R.id.cardetailsLinear, "method 'carDetails'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.carDetails();
      }
    });
  }

  /**
   * unbind nulls exactly the 22 fields that bind assigned, in the same order. The click listeners
   * set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.mGV = null;
    target.mCarBrand = null;
    target.mDscrp = null;
    target.mCarName = null;
    target.mColor = null;
    target.mDisplacement = null;
    target.mTransmission = null;
    target.mBuyTime = null;
    target.mCarLogo = null;
    target.mCar_Name = null;
    target.mCarTypeLogo = null;
    target.defaultLinear = null;
    target.defaultTitle = null;
    target.defaultbtn = null;
    target.showkey = null;
    target.showkeyRelative = null;
    target.topname = null;
    target.saveBtn = null;
    target.showCarImg = null;
    target.operate = null;
    target.mCarTag = null;
    target.carbrandLinear = null;
  }
}
