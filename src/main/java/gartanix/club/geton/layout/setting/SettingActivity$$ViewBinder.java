/*
 * Connects the settings layout to SettingActivity. Three text views are stored into fields, and
 * eleven clickable rows each get a debouncing listener that calls one handler method. Labels and
 * rows use separate ids, so setting_cleancache_text is stored in a field while setting_cleancache
 * receives the click.
 */
package gartanix.club.geton.layout.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup; each findRequiredView call carries a
    // description naming the field or method, used in the error raised when the id is not found in
    // source.
    View view;
    view = finder.findRequiredView(source, R.id.setting_cleancache_text, "field 'cachetext'");
    target.cachetext = finder.castView(view, R.id.setting_cleancache_text, "field 'cachetext'");
    // The field changephone holds this text view, while the method changephone handles taps on the
    // separate setting_changephone row.
    view = finder.findRequiredView(source, R.id.setting_changephone_text, "field 'changephone'");
    target.changephone = finder.castView(view, R.id.setting_changephone_text, "field 'changephone'");
    view = finder.findRequiredView(source, R.id.setting_version_name, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.setting_version_name, "field 'versionName'");
    // From here on, rows only get click listeners and are not kept in fields, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.setting_userback, "method 'userback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userback();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_userInformation, "method 'userInformation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInformation();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_blacklist, "method 'toBlackList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBlackList();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_deefback, "method 'toFeedBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeedBank();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_news, "method 'toMessageSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMessageSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_privacy, "method 'toprivacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toprivacy();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_evaluate, "method 'evaluate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.evaluate();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_usehelp, "method 'tohelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tohelp();
      }
    });
    // The click goes to clean, which rewrites the separate label held in cachetext.
    view = finder.findRequiredView(source, R.id.setting_cleancache, "method 'clean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clean();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_changephone, "method 'changephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changephone();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_version, "method 'checkVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion();
      }
    });
  }

  /**
   * Nulls the three stored text views only; the click listeners remain attached to their rows.
   */
  @Override
  public void unbind(T target) {
    target.cachetext = null;
    target.changephone = null;
    target.versionName = null;
  }
}
