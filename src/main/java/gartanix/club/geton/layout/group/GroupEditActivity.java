/*
 * Lets a user edit an existing group. It loads the group detail by the id passed in the intent and
 * fills the name, description, logo image grid, tag list and three toggle buttons. On complete it
 * sends everything back in one edit request. Logo images are uploaded as soon as they are added or
 * replaced, so the grid adapter holds server URLs by the time complete runs. Name, description and
 * tags are edited in child screens whose results come back through onActivityResult keyed by
 * request codes 1, 2 and 3.
 */
package gartanix.club.geton.layout.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.container.MultiRowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.feed.TagAddActivity;
import gartanix.club.geton.layout.feed.TagItemViewHolder;
import gartanix.club.geton.module.GroupReq;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.UploadImg;
import gartanix.club.geton.module.base.UploadResq;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.PopMenu;
import gartanix.club.geton.view.dlg.WaitingDlg;
import gartanix.club.geton.view.imggrid.ImgEditGrid;

/**
 * 编辑群信息
 */
public class GroupEditActivity extends Activity {
    /**
     * Injected by GuiceHelper.bind in onCreate and null until then, so no request may run before
     * that call.
     */
    @Inject RequestQueue mQueue;

    @Bind(R.id.operate1) TextView operate;
    @Bind(R.id.car_ident) Button carIdent;
    @Bind(R.id.icon_ident) Button iconIdent;
    @Bind(R.id.group_member_can_be_see) Button outForOthers;
    @Bind(R.id.name) TextView groupName;
    @Bind(R.id.desc) TextView groupDesc;
    @Bind(R.id.grid) ImgEditGrid grid;
    @Bind(R.id.tag) MultiRowLayout tag;
    /**
     * Filled from the "groupId" extra and used both for loading the detail and for the final edit
     * request.
     */
    String mGroupId = "";
    /**
     * Each flag mirrors the selected state of its button, and it is the flag, not the button
     * state, that complete sends.
     */
    boolean isCarIdent = false;
    boolean isIconIdent = false;
    boolean isGroupMemberOpen  = false;
    /**
     * Holds the last loaded detail response. Its fields are copied out on load and it is not read
     * again.
     */
    GroupReq.GroupDeatilResp mResp;
    /**
     * Tags to send on complete. This list is replaced by the server's list on load and then
     * changed by adding and deleting tags.
     */
    List<TagReq.TagItem> tags = new ArrayList<>();

    private ViewAdapter<String> imgAdapter;
    private ViewAdapter<TagReq.TagItem> tagAdapter;

    /**
     * Keyed by tag name so that a tag picked again in the add screen is recognised as a duplicate
     * and skipped.
     */
    Map<String, TagReq.TagItem> tagsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_edit);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout, and the grid and tag views are used right below.
        GuiceHelper.bind(this);
        mGroupId = getIntent().getStringExtra("groupId");
        operate.setText(R.string.complete);

        // Puts the grid in edit mode with the shared queue and keeps its adapter so that upload
        // callbacks can write URLs into it.
        grid.init(true, mQueue);
        imgAdapter = grid.getAdapter();

        grid.setOnImgEditListener(new ImgEditGrid.OnImgEditListener() {
            @Override
            public void onAdd(Bitmap result) {
                addImg(result);
            }

            @Override
            public void onModify(int position, Bitmap result) {
                modifyImg(result, position);
            }
        });

        tagAdapter = new ViewAdapter<TagReq.TagItem>(this, R.layout.tag_item_view, TagItemViewHolder.class);
        tag.setAdapter(tagAdapter);
        // Tapping any tag opens a popup whose action deletes that tag.
        tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDeletePopup(position);
            }
        });

        loadData();
    }

    /**
     * The menu action removes the tag from the send list, from the duplicate map (by name) and
     * from the adapter's list, then redraws. position is the tapped index, captured when the popup
     * was built.
     */
    void showDeletePopup(final int position) {
        PopMenu popup = new PopMenu(this, R.menu.menu_add_group_tag, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // tags.remove returns the removed item, and its name is the key to drop from
                // tagsMap.
                tagsMap.remove(tags.remove(position).tagName);
                tagAdapter.getList().remove(position);
                tagAdapter.notifyDataSetChanged();
                return false;
            }
        });
        popup.show();
    }

    /**
     * Uploads the bitmap and, when the server replies, appends the returned file URL to the grid,
     * so the grid shows only uploaded images. A waiting dialog is shown meanwhile, and cancelling
     * it cancels the upload.
     */
    public void addImg(Bitmap result) {
        final AppRequest<UploadResq> req = new UploadImg(result);
        req.run(mQueue, new Response.Listener<UploadResq>() {
            @Override
            public void onResponse(UploadResq response) {
                imgAdapter.addonItem(response.fileUrl);
            }
        }).addStateListener(new WaitingDlg(this, getString(R.string.wait), getString(R.string.wait), true) {
            @Override
            public void onCancel(DialogInterface dialog) {
                req.cancel();
            }
        });
    }

    /**
     * Works like addImg, but the returned URL replaces the entry at position; for example,
     * replacing the second image writes index 1.
     */
    public void modifyImg(Bitmap result, final int position) {
        final AppRequest<UploadResq> req = new UploadImg(result);
        req.run(mQueue, new Response.Listener<UploadResq>() {
            @Override
            public void onResponse(UploadResq response) {
                imgAdapter.getList().set(position, response.fileUrl);
                imgAdapter.notifyDataSetChanged();
            }
        }).addStateListener(new WaitingDlg(this, getString(R.string.wait), getString(R.string.wait), true) {
            @Override
            public void onCancel(DialogInterface dialog) {
                req.cancel();
            }
        });
    }

    /**
     * Fetches the group detail behind a waiting dialog and copies it into the views and the toggle
     * flags.
     */
    void loadData() {
        GroupReq.getGroupDetail(mGroupId).run(mQueue, new Response.Listener<GroupReq.GroupDeatilResp>() {
            @Override
            public void onResponse(GroupReq.GroupDeatilResp response) {
                mResp = response;
                tags = mResp.tagList;
                groupName.setText(response.groupName);
                groupDesc.setText(response.groupDescription);
                initLogoList(response.groupLogoList);
                initGroupTag(response.tagList);
                // An ident status of 1 turns the toggle on; any other value turns it off.
                carIdent.setSelected((isCarIdent = (response.isCarIdentStatus == 1) ? true : false));
                iconIdent.setSelected((isIconIdent = (response.isPhotoIdentStatus == 1) ? true : false));
                // isShow is read inverted: "0" selects the button and sets isGroupMemberOpen,
                // which complete later sends back as 0.
                outForOthers.setSelected((isGroupMemberOpen  = response.isShow.equals("0") ? true : false));
            }
        }).addListener(new WaitingDlg(this, "", "", true));
    }

    /**
     * Takes just the URL of each logo, in list order, and replaces the grid's data with them.
     */
    void initLogoList(List<GroupReq.GroupLogoItem> list) {
        int size = list.size();
        List<String> imgUrls = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            imgUrls.add(list.get(i).url);
        }
        imgAdapter.resetData(imgUrls);
    }

    /**
     * Each toggle flips the button and its flag together so they stay equal; for example, a flag
     * of false becomes a selected button and a flag of true.
     */
    @OnClick(R.id.car_ident)
    void carIdent() {
        carIdent.setSelected(!isCarIdent);
        isCarIdent = !isCarIdent;
    }

    @OnClick(R.id.icon_ident)
    void iconIdent() {
        iconIdent.setSelected(!isIconIdent);
        isIconIdent = !isIconIdent;
    }

    @OnClick(R.id.group_member_can_be_see)
    void groupMemberCanBeSee() {
        outForOthers.setSelected(!isGroupMemberOpen );
        isGroupMemberOpen  = !isGroupMemberOpen ;
    }

    /**
     * Numbers the grid's current URLs by position as serialNo, starting at 0, and sends them with
     * the texts, tags and flags in one edit call. On success it closes the screen and shows the
     * wait_for_check message.
     */
    @OnClick(R.id.operate1)
    void complete() {
        List<String> imgUrls = imgAdapter.getList();
        int size = imgUrls.size();
        List<GroupReq.GroupLogoItem> itemList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            GroupReq.GroupLogoItem item = new GroupReq.GroupLogoItem();
            item.serialNo = i;
            item.url = imgUrls.get(i);
            itemList.add(item);
        }

        // Member visibility uses the reverse encoding of the other two flags: open sends 0 and
        // closed sends 1, matching how isShow was read.
        GroupReq.editGroup(mGroupId, itemList, groupName.getText().toString(), groupDesc.getText().toString(),
                isCarIdent ? 1 : 0, tags, isIconIdent ? 1 : 0, isGroupMemberOpen  ? 0 : 1)
                .run(mQueue, new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        finish();
                        Util.toastShow(GroupEditActivity.this, getString(R.string.wait_for_check));
                    }
                }).addListener(new WaitingDlg(this, "", "", true));
    }

    /**
     * Allows at most three tags. With three or more shown, only a toast appears; otherwise the tag
     * picker opens under request code 1.
     */
    @OnClick(R.id.tag_container)
    void tagMore() {
        if (tagAdapter.getCount() >= 3) {
            Util.toastShow(this, getString(R.string.three_tag_at_most));
        } else {
            startActivityForResult(new Intent(this, TagAddActivity.class).putExtra("tag", 1), 1);
        }
    }

    /**
     * Opens the description editor with the current text under request code 3, which
     * onActivityResult uses to update groupDesc.
     */
    @OnClick(R.id.desc_container)
    void editDesc() {
        startActivityForResult(new Intent(this, ChangeGroupDescActivity.class)
                .putExtra("desc", groupDesc.getText().toString()), 3);
    }

    /**
     * Opens the name editor with the current text under request code 2, which onActivityResult
     * uses to update groupName.
     */
    @OnClick(R.id.name_container)
    void editName() {
        startActivityForResult(new Intent(this, ChangeGroupNameActivity.class)
                .putExtra("name", groupName.getText().toString()), 2);
    }

    /**
     * The do-while(false) acts as a block that break can leave early. The grid gets first claim on
     * every result because its image picker results arrive through this same callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        do {
            if (grid.onActResult(requestCode, resultCode, data)) {
                return;
            }
            // Null data or a result other than OK means the child screen was abandoned, so nothing
            // changes.
            if (data == null) {
                break;
            }
            if (resultCode != RESULT_OK) {
                break;
            }
            switch (requestCode) {
                case 1:
                    TagReq.TagItem item = new TagReq.TagItem();
                    item.tagId = data.getStringExtra("tagId");
                    item.tagName = data.getStringExtra("tagName");
                    item.type = data.getStringExtra("type");
                    // A tag whose name is already present is ignored, so adding the same tag twice
                    // leaves a single copy.
                    if (!tagsMap.containsKey(item.tagName)) {
                        tagsMap.put(item.tagName, item);
                        tags.add(item);
                        tagAdapter.addonItem(item);
                    }
                    break;
                case 2:
                    groupName.setText(data.getStringExtra("name"));
                    break;
                case 3:
                    groupDesc.setText(data.getStringExtra("desc"));
                    break;
            }
        } while (false);
    }

    /**
     * Registers every loaded tag name in tagsMap before display, so later additions also detect
     * duplicates of tags that came from the server.
     */
    void initGroupTag(List<TagReq.TagItem> items) {
        int num = items.size();
        for (int i = 0; i < num; i++) {
            tagsMap.put(items.get(i).tagName, items.get(i));
        }
        tagAdapter.resetData(items);
    }
}
