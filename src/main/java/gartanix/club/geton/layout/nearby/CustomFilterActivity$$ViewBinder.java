/*
 * Looks up four views of CustomFilterActivity by id in the source and stores them on the target:
 * the confirm text, the gender row, and the car and icon buttons. It also attaches debouncing
 * click listeners that forward taps on three of those views to complete(), carIdent() and
 * iconIdent(). unbind clears the same four fields.
 */
package gartanix.club.geton.layout.nearby;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class CustomFilterActivity$$ViewBinder<T extends CustomFilterActivity>
                    implements ButterKnife.ViewBinder<T> {
                @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
                    View view;
        // One lookup serves both the field and the click target, so the listener goes on this same
        // view before the variable is reused for the next id.
        view = finder.findRequiredView(source, R.id.operate1, "field 'ensure' and method 'complete'");
        target.ensure = finder.castView(view, R.id.operate1, "field 'ensure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.complete();
          }
        });
        view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
        target.gender = finder.castView(view, R.id.gender, "field 'gender'");
        view = finder.findRequiredView(source, R.id.switch_car, "field 'car' and method 'carIdent'");
        target.car = finder.castView(view, R.id.switch_car, "field 'car'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.carIdent();
          }
        });
        view = finder.findRequiredView(source, R.id.switch_icon, "field 'icon' and method 'iconIdent'");
        target.icon = finder.castView(view, R.id.switch_icon, "field 'icon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.iconIdent();
          }
        });
      }
                /**
                 * Only the field references are cleared here; the click listeners set in bind stay
                 * on their views.
                 */
                @Override public void unbind(T target) {
                    target.ensure = null;
        target.gender = null;
        target.car = null;
        target.icon = null;
          }
              }
