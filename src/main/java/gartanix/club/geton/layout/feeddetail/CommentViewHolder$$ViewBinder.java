/*
 * Connects a comment row's views to a CommentViewHolder. bind finds each of the five views by id
 * and casts it into its field. Only the avatar is clickable, and its taps are forwarded to
 * userInfo. unbind clears the five fields.
 */
package gartanix.club.geton.layout.feeddetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;
import gartanix.club.geton.view.RoundImageView;

public class CommentViewHolder$$ViewBinder<T extends CommentViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.userlogo, "field 'userIcon' and method 'userInfo'");
		// castView casts to the field's type, RoundImageView, so the layout's userlogo must be
		// one.
		target.userIcon = finder.castView(view, R.id.userlogo, "field 'userIcon'");
		// The debouncing listener drops repeated taps that come before it re-enables itself.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.userInfo();
			}
		});

		view = finder.findRequiredView(source, R.id.icon_ident, "field 'iconIdent'");
		target.iconIdent = finder.castView(view, R.id.icon_ident, "field 'iconIdent'");

		view = finder.findRequiredView(source, R.id.username, "field 'userName'");
		target.userName = finder.castView(view, R.id.username, "field 'userName'");

		view = finder.findRequiredView(source, R.id.content, "field 'content'");
		target.content = finder.castView(view, R.id.content, "field 'content'");

		view = finder.findRequiredView(source, R.id.time, "field 'time'");
		target.time = finder.castView(view, R.id.time, "field 'time'");
	}

	@Override
	public void unbind(T target) {
		target.userIcon = null;
		target.iconIdent = null;
		target.userName = null;
		target.content = null;
		target.time = null;
	}
}
