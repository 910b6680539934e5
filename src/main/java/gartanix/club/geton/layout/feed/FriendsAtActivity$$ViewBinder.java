/*
 * Attaches the at-friends screen's views to FriendsAtActivity fields by resource id and wires its
 * handlers: edits in the search box go to tagChanged, and clicks on the search button and the
 * cancel view go to clickSearch and cancle, both debounced. unbind clears the seven view fields;
 * the listeners stay on the views.
 */
package gartanix.club.geton.layout.feed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class FriendsAtActivity$$ViewBinder<T extends gartanix.club.geton.layout.feed.FriendsAtActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_container, "field 'etSearchContainer'");
    // etSearchContainer, like top below, is a plain View and is stored without a cast.
    target.etSearchContainer = view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'tagChanged'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.tagChanged(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'clickSearch'");
    target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = view;
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    // The view with id cancel fills etCancel, and its click calls cancle.
    view = finder.findRequiredView(source, R.id.cancel, "field 'etCancel' and method 'cancle'");
    target.etCancel = finder.castView(view, R.id.cancel, "field 'etCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancle();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etSearchContainer = null;
    target.etSearch = null;
    target.btnSearch = null;
    target.list = null;
    target.top = null;
    target.cover = null;
    target.etCancel = null;
  }
}
