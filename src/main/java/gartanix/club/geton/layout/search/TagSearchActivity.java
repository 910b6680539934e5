/*
 * Lists tags, either car tags when the "isCarTag" extra is true or feed tags otherwise, and lets
 * the user filter them by typing. The screen has two states, keyed on etSearchCon's visibility:
 * browsing shows the full list in mAllTags, and search mode shows the text field, the cover and
 * the results of the typed query. search() enters search mode; cancel() and onBackPressed() leave
 * it and restore the full list, or finish the activity if search mode is already closed. Tapping a
 * tag opens CarTagResultActivity or TagDetailActivity with its name.
 */
package gartanix.club.geton.layout.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.feed.TagItemViewHolder;
import gartanix.club.geton.module.CarReq;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class TagSearchActivity extends Activity {
    @Inject RequestQueue mQueue;
    @Bind(R.id.et_search_container) View etSearchCon;
    @Bind(R.id.btn_search_cpntainer) View btnSearchCon;
    @Bind(R.id.et_search) EditText etSearch;
    @Bind(R.id.cover) TextView cover;
    @Bind(R.id.result) ListView list;

    ViewAdapter<TagReq.TagItem> mAdapter;
    /**
     * Holds the full list from loadData; it stays null until that response arrives, and every exit
     * from search mode and every empty query restores it.
     */
    List<TagReq.TagItem> mAllTags;
    int mCurTabPosition = 0;
    /**
     * Chooses between the CarReq and TagReq endpoints in loadData and searchTag, and picks which
     * activity a tap opens.
     */
    boolean isCarTag = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_search);
        GuiceHelper.bind(this);

        isCarTag = getIntent().getBooleanExtra("isCarTag", false);

        mAdapter = new ViewAdapter<TagReq.TagItem>(this, R.layout.activity_addtag_cell) {
            @Override protected ViewHolder<TagReq.TagItem> obtainHolder() {
                return new TagItemViewHolder();
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(getOnItemClickListener());
        loadData();
    }

    void loadData(){
        if(isCarTag)
            CarReq.carGetTag().run(mQueue, new Response.Listener<CarReq.TagResp>() {
                @Override public void onResponse(CarReq.TagResp tagResp) {
                    mAllTags = tagResp.tagList;
                    // If search mode is already open when the list arrives, the list is stored but
                    // not shown, so the typed results are not replaced.
                    if (etSearchCon.getVisibility() != View.VISIBLE)
                        mAdapter.resetData(mAllTags);
                }
            });

        else
            TagReq.getFeedTag(1).run(mQueue, new Response.Listener<TagReq.TagListResp>() {
                @Override public void onResponse(TagReq.TagListResp tagListResp) {
                    mAllTags = tagListResp.tagList;
                    if (etSearchCon.getVisibility() != View.VISIBLE)
                        mAdapter.resetData(mAllTags);
                }
            });
    }

    AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that Util.isFastClick reports are ignored.
                if(Util.isFastClick())
                    return;

                // Only items with a non-null tagId open a result screen; the no-results
                // placeholder from searchTag sets only tagName.
                if(mAdapter.getData(position).tagId != null)
                    if(isCarTag)
                        startActivity(new Intent(TagSearchActivity.this, CarTagResultActivity.class)
                                .putExtra("tagName", mAdapter.getData(position).tagName));
                    else
                        startActivity(new Intent(TagSearchActivity.this, TagDetailActivity.class)
                            .putExtra("tagName", mAdapter.getData(position).tagName));
            }
        };
    }

    /**************************************************
     *                  按钮事件
     **************************************************/
    @OnClick(R.id.btn_search)
    void search() {
        etSearchCon.setVisibility(View.VISIBLE);
        cover.setVisibility(View.VISIBLE);
        btnSearchCon.setVisibility(View.GONE);
        // Focus and the soft keyboard are requested after the field is made visible, so typing can
        // start right away.
        etSearch.setFocusable(true);
        etSearch.requestFocus();
        Util.showInputManager(this);
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // Shares its exit steps with onBackPressed: the first press closes search mode, the next
        // one finishes the activity.
        if(etSearchCon.getVisibility()==View.VISIBLE) {
            etSearchCon.setVisibility(View.GONE);
            btnSearchCon.setVisibility(View.VISIBLE);
            cover.setVisibility(View.GONE);
            Util.hideInputManager(this);
            mAdapter.resetData(mAllTags);
        }else
            finish();
    }

    @OnTextChanged(R.id.et_search)
    void tagChanged(CharSequence s, int start, int before, int count) {
        // An empty query restores the cover and the full list without a request. Any other text
        // sends one search per change; typing "abc" sends searches for "a", "ab" and "abc".
        if(s.length() == 0){
            cover.setVisibility(View.VISIBLE);
            mAdapter.resetData(mAllTags);
        }else {
            cover.setVisibility(View.GONE);
            searchTag(s.toString());
        }
    }

    void searchTag(String tagName){
        if(isCarTag)
            CarReq.carSearchTag(tagName).run(mQueue, new Response.Listener<CarReq.TagResp>() {
                @Override public void onResponse(CarReq.TagResp tagResp) {
                    // An empty result gets a single placeholder item named R.string.no_tag, so the
                    // list shows a message instead of going blank.
                    if(tagResp.tagList.size() == 0) {
                        TagReq.TagItem item = new TagReq.TagItem();
                        item.tagName = getString(R.string.no_tag);
                        tagResp.tagList.add(item);
                    }
                    mAdapter.resetData(tagResp.tagList);
                }
            }).addListener(new WaitingDlg(this,"",""));

        else
            TagReq.searchTag(tagName).run(mQueue, new Response.Listener<TagReq.TagListResp>() {
                @Override public void onResponse(TagReq.TagListResp tagListResp) {
                    if(tagListResp.tagList.size() == 0) {
                        TagReq.TagItem item = new TagReq.TagItem();
                        item.tagName = getString(R.string.no_tag);
                        tagListResp.tagList.add(item);
                    }
                    mAdapter.resetData(tagListResp.tagList);
                }
            }).addListener(new WaitingDlg(this,"",""));
    }

    /**
     * Every finish, including from cancel and back, uses the fade animations.
     */
    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override public void onBackPressed() {
        if (etSearchCon.getVisibility() == View.VISIBLE) {
            etSearchCon.setVisibility(View.GONE);
            btnSearchCon.setVisibility(View.VISIBLE);
            cover.setVisibility(View.GONE);
            Util.hideInputManager(this);
            mAdapter.resetData(mAllTags);
        } else
            finish();
    }
}
