/*
 * Binds the three toggle buttons of MessageSettingActivity and makes each one call its own
 * handler: receiveNews calls setReceiveNews, voice calls setVoice, and shock calls setShock. Each
 * listener is a DebouncingOnClickListener, so a second tap before its posted re-enable runs is
 * ignored, which keeps one tap from flipping a setting twice. findRequiredView fails with the
 * given description if an id is missing, and unbind clears only the fields.
 */
package gartanix.club.geton.layout.setting;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class MessageSettingActivity$$ViewBinder<T extends MessageSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.receiveNews, "field 'receiveNews' and method 'setReceiveNews'");
    target.receiveNews = finder.castView(view, R.id.receiveNews, "field 'receiveNews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setReceiveNews();
      }
    });
    view = finder.findRequiredView(source, R.id.voice, "field 'voice' and method 'setVoice'");
    target.voice = finder.castView(view, R.id.voice, "field 'voice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setVoice();
      }
    });
    view = finder.findRequiredView(source, R.id.shock, "field 'shock' and method 'setShock'");
    target.shock = finder.castView(view, R.id.shock, "field 'shock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setShock();
      }
    });
  }

  @Override public void unbind(T target) {
    target.receiveNews = null;
    target.voice = null;
    target.shock = null;
  }
}
