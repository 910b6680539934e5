/*
 * Lets the user pick an existing car label or propose a new one, and returns the choice with
 * result code 2. On start it loads the full label list into mAllData and the list adapter. Opening
 * the search field and typing runs a server search on each change, while clearing the text, cancel
 * or back restores the full list from mAllData. Tapping a result returns its id, name and type;
 * tapping the add label returns only the typed name.
 */
package gartanix.club.geton.layout.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;

import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.feed.TagItemViewHolder;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class CarLabelActivity extends Activity {

    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.btn_search)
    Button btnSearch;
    @Bind(R.id.cover)
    TextView cover;
    @Bind(R.id.add_tag)
    TextView addTag;
    @Bind(R.id.result)
    ListView list;
    @Bind(R.id.et_search_container)
    View etSearchCon;
    @Bind(R.id.btn_search_cpntainer)
    View btnSearchCon;
    @Inject
    RequestQueue mRequestQueue;
    /**
     * Adapter that renders TagReq.TagItem rows through TagItemViewHolder; every change to the
     * visible list goes through resetData.
     */
    ViewAdapter<TagReq.TagItem> mAdapter;
    /**
     * Full label list from the first request, kept so the screen can return to it after a search;
     * it stays null until that response arrives.
     */
    List<TagReq.TagItem> mAllData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_lebal);
        GuiceHelper.bind(this);
        etSearch.setHint(getString(R.string.search_or_add_tag));
        btnSearch.setText(getString(R.string.search_or_add_tag));
        mAdapter = new ViewAdapter<>(this, R.layout.activity_addtag_cell, TagItemViewHolder.class);
        list.setAdapter(mAdapter);
        // Fields must be bound and the adapter set before setData, because its response writes
        // straight into mAdapter.
        setData();
    }

    public void setData() {
        AppRequest<TagReq.TagListResp> req = TagReq.carGetLabel();
        req.run(mRequestQueue, new Response.Listener<TagReq.TagListResp>() {
            @Override
            public void onResponse(TagReq.TagListResp response) {
                Gson s = new Gson();
                s.toJson(response);
                // mAllData and the adapter both get response.tagList, so later resets show what
                // was first loaded.
                mAllData = response.tagList;
                mAdapter.resetData(response.tagList);
            }
        }).addStateListener(new WaitingDlg(this, "请稍候", "请稍候", req));
    }

    public void searchData(final String tagName) {
        // A new request is sent for each text change, and the responses can come back in any
        // order.
        AppRequest<TagReq.TagListResp> req = TagReq.carSearchLabel(tagName);
        req.run(mRequestQueue, new Response.Listener<TagReq.TagListResp>() {
            @Override
            public void onResponse(TagReq.TagListResp response) {
                // Stale responses are dropped: a reply replaces the list only if its tagName still
                // equals the current text, so typing "ab" then "abc" ignores a late reply for
                // "ab".
                if (tagName.equals(etSearch.getText().toString())) mAdapter.resetData(response.tagList);
            }
        });
    }


    @OnClick(R.id.btn_search)
    void search() {
        // Swaps the search button for the edit field, shows the cover, and focuses the field with
        // the soft keyboard up.
        etSearchCon.setVisibility(View.VISIBLE);
        cover.setVisibility(View.VISIBLE);
        btnSearchCon.setVisibility(View.GONE);
        etSearch.setFocusable(true);
        etSearch.requestFocus();
        Util.showInputManager(this);
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // Cancel first closes an open search and restores the full list; only when search is
        // already closed does it leave the screen.
        if (etSearchCon.getVisibility() == View.VISIBLE) {
            etSearchCon.setVisibility(View.GONE);
            btnSearchCon.setVisibility(View.VISIBLE);
            cover.setVisibility(View.GONE);
            Util.hideInputManager(this);
            mAdapter.resetData(mAllData);
        } else {
            finish();
        }
    }

    @OnClick(R.id.add_tag)
    void addNewTag() {
        // Only the typed name is returned, without tagId or type.
        setResult(2, new Intent().putExtra("tagName", etSearch.getText().toString()));
        finish();
    }

    @OnItemClick(R.id.result)
    void clickItem(AdapterView<?> parent, View view, int position, long id) {
        TagReq.TagItem i = mAdapter.getData(position);
        // position indexes the adapter's current data, so after a search it picks from the search
        // results, not from mAllData.
        setResult(2, new Intent().putExtra("tagId", i.tagId).putExtra("tagName", i.tagName).putExtra("type",i.type));
        finish();
    }

    @OnTextChanged(R.id.et_search)
    void tagChanged(CharSequence s, int start, int before, int count) {
        // An empty box restores the full list and hides the add label; any other text shows it, so
        // typing x makes it read the add_new_tag string followed by "x" in quotes, and starts a
        // search.
        if (s.length() == 0) {
            cover.setVisibility(View.VISIBLE);
            addTag.setVisibility(View.GONE);
            mAdapter.resetData(mAllData);
        } else {
            cover.setVisibility(View.GONE);
            addTag.setVisibility(View.VISIBLE);
            addTag.setText(getString(R.string.add_new_tag) + "\"" + s.toString() + "\"");
            searchData(s.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Back mirrors cancel: it closes an open search before it ever leaves the activity.
        if (etSearchCon.getVisibility() == View.VISIBLE) {
            etSearchCon.setVisibility(View.GONE);
            btnSearchCon.setVisibility(View.VISIBLE);
            cover.setVisibility(View.GONE);
            Util.hideInputManager(this);
            mAdapter.resetData(mAllData);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
