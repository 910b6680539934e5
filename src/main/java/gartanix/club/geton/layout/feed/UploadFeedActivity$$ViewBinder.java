/*
 * Connects the upload screen's views to an UploadFeedActivity instance. bind looks up each
 * required view by id in the source, casts it into the matching field, and attaches click
 * listeners that forward to the activity's handlers. The at and add_tag views only get listeners
 * and are not kept in fields. unbind clears the seven view fields but leaves the listeners on the
 * views.
 */
package gartanix.club.geton.layout.feed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class UploadFeedActivity$$ViewBinder<T extends UploadFeedActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string names the field and method, so a missing id can be reported by
		// name.
		view = finder.findRequiredView(source, R.id.operate1, "field 'upload' and method 'upload'");
		target.upload = finder.castView(view, R.id.operate1, "field 'upload'");
		// ButterKnife's debouncing listener ignores further clicks until it re-enables itself on
		// the main thread, so a quick double tap calls upload() only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.upload();
			}
		});

		// Stored as a plain View, so no cast is needed.
		view = finder.findRequiredView(source, R.id.setting_containerer, "field 'settingContainer'");
		target.settingContainer = view;

		view = finder.findRequiredView(source, R.id.picture, "field 'picture'");
		target.picture = finder.castView(view, R.id.picture, "field 'picture'");

		view = finder.findRequiredView(source, R.id.content, "field 'content'");
		target.content = finder.castView(view, R.id.content, "field 'content'");

		view = finder.findRequiredView(source, R.id.switch_button, "field 'switchButton' and method 'switchPermission'");
		target.switchButton = finder.castView(view, R.id.switch_button, "field 'switchButton'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.switchPermission();
			}
		});

		view = finder.findRequiredView(source, R.id.sina, "field 'sina' and method 'sina'");
		target.sina = finder.castView(view, R.id.sina, "field 'sina'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.sina();
			}
		});

		view = finder.findRequiredView(source, R.id.weixin, "field 'weixin' and method 'weixin'");
		target.weixin = finder.castView(view, R.id.weixin, "field 'weixin'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.weixin();
			}
		});

		// Only the click handler is bound here; the activity has no field for this view.
		view = finder.findRequiredView(source, R.id.at, "method 'at'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.at();
			}
		});

		view = finder.findRequiredView(source, R.id.add_tag, "method 'addTag'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.addTag();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared; the views still hold listeners that capture target.
		target.upload = null;
		target.settingContainer = null;
		target.picture = null;
		target.content = null;
		target.switchButton = null;
		target.sina = null;
		target.weixin = null;
	}
}
