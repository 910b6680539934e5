/*
 * Binds GroupSearchActivity's keyword field and its three tag containers, for car, activity and
 * interest, to the target's fields. It also routes debounced clicks on the search view to
 * search(). The search view is only looked up to attach that listener and is never stored, which
 * is why unbind clears just the four fields.
 */
package gartanix.club.geton.layout.nearby;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class GroupSearchActivity$$ViewBinder<T extends GroupSearchActivity>
                    implements ButterKnife.ViewBinder<T> {
                @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
                    View view;
        view = finder.findRequiredView(source, R.id.number, "field 'groupNumber'");
        target.groupNumber = finder.castView(view, R.id.number, "field 'groupNumber'");
        view = finder.findRequiredView(source, R.id.tag_car, "field 'mCarTag'");
        target.mCarTag = finder.castView(view, R.id.tag_car, "field 'mCarTag'");
        view = finder.findRequiredView(source, R.id.tag_act, "field 'mActTag'");
        target.mActTag = finder.castView(view, R.id.tag_act, "field 'mActTag'");
        view = finder.findRequiredView(source, R.id.tag_interest, "field 'mInteTag'");
        target.mInteTag = finder.castView(view, R.id.tag_interest, "field 'mInteTag'");
        // The description mentions only the method, because no field receives this view.
        view = finder.findRequiredView(source, R.id.search, "method 'search'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.search();
          }
        });
      }
                @Override public void unbind(T target) {
                    target.groupNumber = null;
        target.mCarTag = null;
        target.mActTag = null;
        target.mInteTag = null;
          }
              }
