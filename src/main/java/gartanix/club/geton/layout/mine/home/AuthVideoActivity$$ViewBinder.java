/*
 * Butter Knife view binder for AuthVideoActivity. bind finds the required recordingvideo,
 * facedetect and timetext views, failing through the finder if any is absent, and casts them into
 * the surfaceview, imageView and timetext fields. unbind clears all three fields so the activity
 * no longer holds those views.
 */
package gartanix.club.geton.layout.mine.home;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class AuthVideoActivity$$ViewBinder<T extends AuthVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recordingvideo, "field 'surfaceview'");
    target.surfaceview = finder.castView(view, R.id.recordingvideo, "field 'surfaceview'");
    view = finder.findRequiredView(source, R.id.facedetect, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.facedetect, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.timetext, "field 'timetext'");
    target.timetext = finder.castView(view, R.id.timetext, "field 'timetext'");
  }

  @Override
  public void unbind(T target) {
    target.surfaceview = null;
    target.imageView = null;
    target.timetext = null;
  }
}
