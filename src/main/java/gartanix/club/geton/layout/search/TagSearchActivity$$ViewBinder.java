/*
 * Binds TagSearchActivity's search field container, search button container, text field, cover and
 * result list. The search and cancel buttons get debounced click handlers. The text field gets a
 * TextWatcher whose onTextChanged passes all four arguments to tagChanged on every edit; the
 * before and after callbacks are empty. unbind nulls the five fields.
 */
package gartanix.club.geton.layout.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class TagSearchActivity$$ViewBinder<T extends TagSearchActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_container, "field 'etSearchCon'");
    // Both container fields are declared as plain View, so they are assigned without a cast.
    target.etSearchCon = view;
    view = finder.findRequiredView(source, R.id.btn_search_cpntainer, "field 'btnSearchCon'");
    target.btnSearchCon = view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'tagChanged'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
        target.tagChanged(p0, p1, p2, p3);
      }

      @Override public void beforeTextChanged(
        CharSequence p0,
        int p1,
        int p2,
        int p3
      ) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.result, "field 'list'");
    target.list = finder.castView(view, R.id.result, "field 'list'");
    // btn_search and cancel are bound only as click sources, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.search();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancel();
        }
      });
  }

  @Override public void unbind(T target) {
    target.etSearchCon = null;
    target.btnSearchCon = null;
    target.etSearch = null;
    target.cover = null;
    target.list = null;
  }
}
