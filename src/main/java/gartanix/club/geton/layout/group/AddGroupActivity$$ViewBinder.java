/*
 * Binds AddGroupActivity's views and click handlers. add_pic, group_name, group_description,
 * operate1 and tags go into fields. Debounced listeners send taps on add_pic to addPic, on
 * operate1 to next, and on add_tag to addTag. add_tag has a listener but no field. unbind clears
 * the five fields.
 */
package gartanix.club.geton.layout.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import expand.widget.container.MultiRowLayout;

import gartanix.club.geton.R;

public class AddGroupActivity$$ViewBinder<T extends AddGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_pic, "field 'addPic' and method 'addPic'");
    target.addPic = finder.castView(view, R.id.add_pic, "field 'addPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPic();
      }
    });
    view = finder.findRequiredView(source, R.id.group_name, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.group_name, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.group_description, "field 'groupDescription'");
    target.groupDescription = finder.castView(view, R.id.group_description, "field 'groupDescription'");
    // The operate1 view is stored as operate, but its click calls next, which checks the form and
    // moves on to the address step.
    view = finder.findRequiredView(source, R.id.operate1, "field 'operate' and method 'next'");
    target.operate = finder.castView(view, R.id.operate1, "field 'operate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    // The tags field is the MultiRowLayout that the activity gives its tag adapter.
    view = finder.findRequiredView(source, R.id.tags, "field 'groupTags'");
    target.groupTags = finder.castView(view, R.id.tags, "field 'groupTags'");
    view = finder.findRequiredView(source, R.id.add_tag, "method 'addTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addTag();
      }
    });
  }

  @Override public void unbind(T target) {
    target.addPic = null;
    target.groupName = null;
    target.groupDescription = null;
    target.operate = null;
    target.groupTags = null;
  }
}
