/*
 * Binds TagItemViewHolder's single tagName field to the required tag_name view under the source,
 * cast to TextView; unbind clears that field again.
 */
package gartanix.club.geton.layout.feed;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import gartanix.club.geton.R;

public class TagItemViewHolder$$ViewBinder<T extends TagItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_name, "field 'tagName'");
    target.tagName = finder.castView(view, R.id.tag_name, "field 'tagName'");
  }

  @Override public void unbind(T target) {
    target.tagName = null;
  }
}
