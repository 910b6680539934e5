/*
 * Group search screen. On creation it builds one adapter for each of the three tag containers and
 * requests the group tag list once. filtData then splits the tags by type into those adapters.
 * Tapping a tag copies its name into the keyword field. The search button opens
 * GroupSearchResultActivity with the typed text after rejecting blank input. finish adds a fade
 * transition.
 */
package gartanix.club.geton.layout.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.container.MultiRowLayout;

import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.module.GroupReq;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.TagItemHolder;

/**
 * 查找拼车圈
 */
public class GroupSearchActivity extends Activity {
    @Inject
    RequestQueue mQueue;
    /**
     * These are created in loadData before the tag request runs, because filtData calls resetData
     * on all three.
     */
    private ViewAdapter<TagReq.TagItem>      tagCarAdapter;
    private ViewAdapter<TagReq.TagItem>      tagActAdapter;
    private ViewAdapter<TagReq.TagItem>      tagIntrAdapter;
    @Bind(R.id.number)
    EditText                                 groupNumber;
    @Bind(R.id.tag_car)
    MultiRowLayout                           mCarTag;
    @Bind(R.id.tag_act)
    MultiRowLayout                           mActTag;
    @Bind(R.id.tag_interest)
    MultiRowLayout                           mInteTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_search);
        GuiceHelper.bind(this);
        loadData();
    }

    void loadData() {
        tagCarAdapter = new ViewAdapter<>(this, R.layout.tag_item_view, TagItemHolder.class);
        mCarTag.setAdapter(tagCarAdapter);
        mCarTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions inside the adapter's data copy a tag name into the keyword field;
                // any other position is ignored. The same guard is repeated for the other two
                // containers.
                if (position < tagCarAdapter.getCount())
                    groupNumber.setText(tagCarAdapter.getData(position).tagName);
            }
        });
        tagActAdapter = new ViewAdapter<>(this, R.layout.tag_item_view, TagItemHolder.class);
        mActTag.setAdapter(tagActAdapter);
        mActTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < tagActAdapter.getCount())
                    groupNumber.setText(tagActAdapter.getData(position).tagName);
            }
        });
        tagIntrAdapter = new ViewAdapter<>(this, R.layout.tag_item_view, TagItemHolder.class);
        mInteTag.setAdapter(tagIntrAdapter);
        mInteTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < tagIntrAdapter.getCount())
                    groupNumber.setText(tagIntrAdapter.getData(position).tagName);
            }
        });
        GroupReq.groupTag().run(mQueue, new Response.Listener<GroupReq.GroupTagResp>() {
            @Override
            public void onResponse(GroupReq.GroupTagResp response) {
                new Gson().toJson(response);
                // A null or empty tag list leaves all three adapters with their empty initial
                // contents.
                if (response.tagList != null && response.tagList.size() > 0)
                    filtData(response.tagList);
            }
        });
    }

    void filtData(List<TagReq.TagItem> list) {
        int size = list.size();
        List<TagReq.TagItem> car = new ArrayList<>();
        List<TagReq.TagItem> act = new ArrayList<>();
        List<TagReq.TagItem> interest = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TagReq.TagItem item = list.get(i);
            // Type "1" goes to car, "2" to activity and "3" to interest; other types are dropped.
            // type must be non-null, since equals is called on it.
            if (item.type.equals("1")) car.add(item);
            else if (item.type.equals("2")) act.add(item);
            else if (item.type.equals("3")) interest.add(item);
        }
        // Each resetData replaces that container's contents with the filtered list. A type with no
        // tags clears its container.
        tagCarAdapter.resetData(car);
        tagActAdapter.resetData(act);
        tagIntrAdapter.resetData(interest);
    }

    @OnClick(R.id.search)
    void search() {
        String group = groupNumber.getText().toString();
        // Only whitespace-only input is rejected; the untrimmed text is what gets sent. For
        // example, " 12 " is passed with its spaces.
        if (group.trim().length() == 0) {
            Util.toastShow(GroupSearchActivity.this,
                           getString(R.string.input_keywords_or_grouptag_or_groupnumber));
            return;
        }
        // GroupSearchResultActivity receives the text under the extra key "groupNumber", whether
        // it is a number, a tag name or a keyword.
        startActivity(new Intent(this, GroupSearchResultActivity.class)
                              .putExtra("groupNumber", group));
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the fade applies to this activity's exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
