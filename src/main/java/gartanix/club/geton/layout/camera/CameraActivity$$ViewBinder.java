/*
 * Connects CameraActivity's preview surface and thumbnail image to the layout and wires five
 * buttons to its handlers: thumbnail to viewImage, shutter to takePhoto, cancel to cancle, camera
 * switch to switchCamera and flash to switchFlashBulb. Every click goes through ButterKnife's
 * DebouncingOnClickListener, which drops a tap that follows another too quickly.
 */
package gartanix.club.geton.layout.camera;

import android.view.View;

import gartanix.club.geton.R;

public class CameraActivity$$ViewBinder<T extends gartanix.club.geton.layout.camera.CameraActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.surface, "field 'surfaceView'");
    target.surfaceView = finder.castView(view, R.id.surface, "field 'surfaceView'");
    // The thumbnail is both a field, whose image the activity sets, and a click target, so one
    // lookup serves both.
    view = finder.findRequiredView(source, R.id.preview, "field 'preview' and method 'viewImage'");
    target.preview = finder.castView(view, R.id.preview, "field 'preview'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewImage();
        }
      });
    // The remaining buttons are only click targets, so they get listeners but no fields.
    view = finder.findRequiredView(source, R.id.take_photo, "method 'takePhoto'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.takePhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "method 'cancle'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancle();
        }
      });
    view = finder.findRequiredView(source, R.id.change, "method 'switchCamera'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.switchCamera();
        }
      });
    view = finder.findRequiredView(source, R.id.auto, "method 'switchFlashBulb'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.switchFlashBulb();
        }
      });
  }

  /**
   * Only the two field references are cleared; the listeners remain on their views.
   */
  @Override public void unbind(T target) {
    target.surfaceView = null;
    target.preview = null;
  }
}
