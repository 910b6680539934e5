/*
 * Binds the image detail screen's seven views to the activity, and attaches debounced clicks to
 * three of them. A tap on the image calls click, a tap on the certify text calls changeCertify,
 * and a tap on down_img calls downIMg. certify_img, name, reason and sina_icon are bound without
 * listeners. unbind nulls all seven fields.
 */
package gartanix.club.geton.layout.mine.subedit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class ImageDetailActivity$$ViewBinder<T extends gartanix.club.geton.layout.mine.subedit.ImageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_details, "field 'imgView' and method 'click'");
    target.imgView = finder.castView(view, R.id.img_details, "field 'imgView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.click();
      }
    });
    view = finder.findRequiredView(source, R.id.certify_text, "field 'certifyText' and method 'changeCertify'");
    target.certifyText = finder.castView(view, R.id.certify_text, "field 'certifyText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.changeCertify();
      }
    });
    // The certify image is bound only so its visibility can be set; it has no click handler.
    view = finder.findRequiredView(source, R.id.certify_img, "field 'certifyImg'");
    target.certifyImg = finder.castView(view, R.id.certify_img, "field 'certifyImg'");
    view = finder.findRequiredView(source, R.id.down_img, "field 'downIMG' and method 'downIMg'");
    target.downIMG = finder.castView(view, R.id.down_img, "field 'downIMG'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.downIMg();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.reason, "field 'reason'");
    target.reason = finder.castView(view, R.id.reason, "field 'reason'");
    // The view is assigned without castView because the field's type is plain View.
    view = finder.findRequiredView(source, R.id.sina_icon, "field 'sinaIcon'");
    target.sinaIcon = view;
  }

  @Override
  public void unbind(T target) {
    target.imgView = null;
    target.certifyText = null;
    target.certifyImg = null;
    target.downIMG = null;
    target.name = null;
    target.reason = null;
    target.sinaIcon = null;
  }
}
