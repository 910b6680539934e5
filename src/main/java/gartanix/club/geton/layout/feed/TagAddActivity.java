/*
 * Lets the user pick an existing tag from a list or create one by name, and returns the choice to
 * the caller through setResult and finish. The intent's "tag" extra chooses feed tags (the
 * default) or group tags, for both the first list and later searches. loadData fills mAllData,
 * which becomes the list shown again when the search text is cleared or search mode is cancelled.
 * While the user types, server search results replace it. The screen switches between a browse
 * state, with the search button showing, and a search state with the edit field, cover and add-tag
 * row; cancel and the back key leave search state before they close the screen.
 */
package gartanix.club.geton.layout.feed;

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
import expand.widget.adapter.ViewHolder;

import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class TagAddActivity extends Activity {

    private static final int FROM_UPLOAD_FEED = 0;
    private static final int FROM_CREATE_GROUP = 1;
    private static final int FROM_EDIT_GROUP = 2;

    @Inject
    RequestQueue                     mQueue;
    @Bind(R.id.et_search)
    EditText                         etSearch;
    @Bind(R.id.et_search_container)
    View                             etSearchCon;
    @Bind(R.id.btn_search_cpntainer)
    View                             btnSearchCon;
    @Bind(R.id.btn_search)
    Button                           btnSearch;
    @Bind(R.id.list)
    ListView                         list;
    @Bind(R.id.cover)
    TextView                         cover;
    @Bind(R.id.add_tag)
    TextView                         addTag;
    ViewAdapter<TagReq.TagItem> mAdapter;
    /**
     * Last full list returned by loadData, used to restore the list after a search; it is null
     * until that response arrives.
     */
    List<TagReq.TagItem>        mAllData;
    /**
     * Read from the "tag" extra in onCreate; it selects which request loadData and searchTag send.
     */
    int                              mFromTag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag);
        // The bound views are used right after this call, so it has to follow setContentView and
        // come before any view access.
        GuiceHelper.bind(this);
        etSearch.setHint(R.string.search_or_add_tag);
        btnSearch.setText(R.string.search_or_add_tag);

        // With no "tag" extra the value falls back to FROM_UPLOAD_FEED, so feed tags are loaded.
        mFromTag = getIntent().getIntExtra("tag", FROM_UPLOAD_FEED);

        // Each list row is drawn by a TagItemViewHolder using the activity_addtag_cell layout.
        mAdapter = new ViewAdapter<TagReq.TagItem>(this, R.layout.activity_addtag_cell) {
            @Override
            protected ViewHolder<TagReq.TagItem> obtainHolder() {
                return new TagItemViewHolder();
            }
        };
        list.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        switch (mFromTag) {
            case FROM_UPLOAD_FEED:
                TagReq.getFeedTag(0).run(mQueue, new Response.Listener<TagReq.TagListResp>() {
                    @Override
                    public void onResponse(final TagReq.TagListResp response) {
                        // The response replaces both the cached full list and what the adapter
                        // shows.
                        mAllData = response.tagList;
                        mAdapter.resetData(response.tagList);
                    }
                }).addStateListener(new WaitingDlg(this, "", "", false));
                break;
            case FROM_CREATE_GROUP:
                TagReq.getGroupTag(1).run(mQueue, new Response.Listener<TagReq.TagListResp>() {
                    @Override
                    public void onResponse(final TagReq.TagListResp response) {
                        new Gson().toJson(response);
                        mAllData = response.tagList;
                        mAdapter.resetData(response.tagList);
                    }
                }).addStateListener(new WaitingDlg(this, "", "", false));
                break;
        }
    }

    /**
     * Switches to search state: the button row is hidden, the edit field and cover are shown, and
     * the field takes focus with the keyboard open.
     */
    @OnClick(R.id.btn_search)
    void search() {
        btnSearchCon.setVisibility(View.GONE);
        etSearchCon.setVisibility(View.VISIBLE);
        cover.setVisibility(View.VISIBLE);

        // The field is made focusable first because requestFocus has no effect on a view that
        // can't take focus.
        etSearch.setFocusable(true);
        etSearch.requestFocus();
        Util.showInputManager(this);
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // Cancel has two roles: in search state it returns to browse state, and otherwise it
        // closes the screen with no result set.
        if (etSearchCon.getVisibility() == View.VISIBLE) {
            etSearchCon.setVisibility(View.GONE);
            // Clearing the text fires tagChanged with an empty string, which shows the cover again
            // and restores the list, so hiding the cover has to come after this line.
            etSearch.setText("");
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
        // A new tag is returned by name only, with no tagId or type extras, which tells the caller
        // it apart from a picked list item.
        setResult(RESULT_OK, new Intent().putExtra("tagName", etSearch.getText().toString()));
        finish();
    }

    @OnItemClick(R.id.list)
    void clickItem(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current data, which is either the full list or the
        // latest search results.
        TagReq.TagItem item = mAdapter.getData(position);
        setResult(RESULT_OK,
                  new Intent().putExtra("tagId", item.tagId)
                              .putExtra("tagName", item.tagName)
                              .putExtra("type", item.type));
        finish();
    }

    @OnTextChanged(R.id.et_search)
    void tagChanged(CharSequence s, int start, int before, int count) {
        // Empty text shows the cover, hides the add-tag row and puts back the cached full list
        // without sending a request.
        if (s.length() == 0) {
            cover.setVisibility(View.VISIBLE);
            addTag.setVisibility(View.GONE);
            mAdapter.resetData(mAllData);
        } else {
            cover.setVisibility(View.GONE);
            addTag.setVisibility(View.VISIBLE);
            // Typing run, for example, gives the add_new_tag string followed by "run" in double
            // quotes.
            addTag.setText(getString(R.string.add_new_tag) + "\"" + s.toString() + "\"");

            // Every non-empty change sends a new search request.
            searchTag(s.toString());
        }
    }

    void searchTag(String tagName) {
        // The old rows are removed at once, so the list stays empty until the search response
        // arrives.
        mAdapter.clearData();

        switch (mFromTag) {
            case FROM_UPLOAD_FEED:
                TagReq.searchTag(tagName).run(mQueue, new Response.Listener<TagReq.TagListResp>() {
                    @Override
                    public void onResponse(final TagReq.TagListResp response) {
                        mAdapter.resetData(response.tagList);
                    }
                });
                break;
            case FROM_CREATE_GROUP:
                TagReq.searchGroupTag(tagName).run(mQueue, new Response.Listener<TagReq.TagListResp>() {
                    @Override
                    public void onResponse(final TagReq.TagListResp response) {
                        mAdapter.resetData(response.tagList);
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In search state back acts like cancel and keeps the activity open; otherwise the default
        // back handling closes it.
        if (etSearchCon.getVisibility() == View.VISIBLE) {
            addTag.setVisibility(View.GONE);
            cancel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Every exit path, whether addNewTag, clickItem, cancel or back, goes through here and gets
     * the fade transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
