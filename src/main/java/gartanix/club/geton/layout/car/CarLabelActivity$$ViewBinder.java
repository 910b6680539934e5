/*
 * Wires a CarLabelActivity to its layout. bind stores seven views in the activity's fields and
 * hooks up five callbacks: text changes in the search box go to tagChanged, clicks on the search
 * button, add-tag label and cancel view go to search, addNewTag and cancel, and item taps in the
 * result list go to clickItem. unbind clears the seven fields.
 */
package gartanix.club.geton.layout.car;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import gartanix.club.geton.R;

public class CarLabelActivity$$ViewBinder<T extends CarLabelActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same view is both a field and a listener host, so it is cast to TextView to attach
        // the watcher; the description names both uses for the error raised when the id is
        // missing.
        view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'tagChanged'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            // Only onTextChanged is forwarded, with its four arguments passed through in order;
            // the before and after callbacks do nothing.
            @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.tagChanged(p0, p1, p2, p3);
            }
            @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
            @Override public void afterTextChanged(Editable p0) {
            }
        });
        view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'search'");
        target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.search();
            }
        });
        view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
        target.cover = finder.castView(view, R.id.cover, "field 'cover'");
        view = finder.findRequiredView(source, R.id.add_tag, "field 'addTag' and method 'addNewTag'");
        target.addTag = finder.castView(view, R.id.add_tag, "field 'addTag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addNewTag();
            }
        });
        // The result view must be an AdapterView for the item listener; the position p2 is what
        // clickItem uses to read the adapter.
        view = finder.findRequiredView(source, R.id.result, "field 'list' and method 'clickItem'");
        target.list = finder.castView(view, R.id.result, "field 'list'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.clickItem(p0, p1, p2, p3);
            }
        });
        // The two container ids are stored as plain View fields without a cast, since the activity
        // only changes their visibility.
        view = finder.findRequiredView(source, R.id.et_search_container, "field 'etSearchCon'");
        target.etSearchCon = view;
        view = finder.findRequiredView(source, R.id.btn_search_cpntainer, "field 'btnSearchCon'");
        target.btnSearchCon = view;
        // Cancel gets a listener but no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.etSearch = null;
        target.btnSearch = null;
        target.cover = null;
        target.addTag = null;
        target.list = null;
        target.etSearchCon = null;
        target.btnSearchCon = null;
    }
}
