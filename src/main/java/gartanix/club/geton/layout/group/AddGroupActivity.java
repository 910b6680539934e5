/*
 * First step of creating a group. The user picks a logo image, enters a name and description, and
 * chooses up to three tags. next then checks the form and passes everything to
 * GroupAddressActivity as intent extras. The logo comes from SysCamera, which reports a bitmap and
 * a temp file whose path becomes mFileName. Tags return from TagAddActivity with request code 3
 * and are kept in tagList, while tagsMap rejects duplicate names.
 */
package gartanix.club.geton.layout.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.avos.avoscloud.AVAnalytics;
import com.google.inject.Inject;
import com.umeng.analytics.MobclickAgent;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.container.MultiRowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.layout.feed.TagAddActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.TagItemHolder;
import gartanix.club.geton.view.dlg.PopMenu;

public class AddGroupActivity extends Activity {

    /**
     * Set in onCreate to the most recently created instance. getInstance returns it, or null
     * before any onCreate has run.
     */
    static AddGroupActivity mInstance;

    @Inject
    Account mAccount;

    @Bind(R.id.add_pic)
    ImageView addPic;

    @Bind(R.id.group_name)
    EditText groupName;

    @Bind(R.id.group_description)
    EditText groupDescription;

    @Bind(R.id.operate1)
    TextView operate;

    @Bind(R.id.tags)
    MultiRowLayout groupTags;

    SysCamera mSysCamera;

    /**
     * Absolute path of the chosen logo file; next refuses to continue unless a file exists at this
     * path.
     */
    String mFileName = "";
    String outPutPicPath = "";

    public static AddGroupActivity getInstance() {
        return mInstance;
    }

    ViewAdapter<TagReq.TagItem> tagAdapter;
    /**
     * tagList holds tags in the order they were added and feeds the adapter. tagsMap indexes the
     * same items by tagName, so a tag with a repeated name is not added twice.
     */
    List<TagReq.TagItem> tagList = new ArrayList<>();
    Map<String, TagReq.TagItem> tagsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        GuiceHelper.bind(this);

        mInstance = this;
        operate.setText(R.string.next);

        tagAdapter = new ViewAdapter<TagReq.TagItem>(this, R.layout.tag_item_view, TagItemHolder.class);
        groupTags.setAdapter(tagAdapter);

        groupTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDeletePopup(position);
            }
        });
        initSyscamear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each analytics library's resume call here is paired with its pause call in onPause.
        MobclickAgent.onResume(this);
        AVAnalytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AVAnalytics.onPause(this);
    }

    void showDeletePopup(final int position) {
        new PopMenu(this, R.menu.menu_add_group_tag, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Removes the tag from tagList and uses its name to drop it from tagsMap. It then
                // removes the same position from the adapter's list and refreshes the view. Any
                // menu item triggers the delete, because the item id is not checked.
                tagsMap.remove(tagList.remove(position).tagName);
                tagAdapter.getList().remove(position);
                tagAdapter.notifyDataSetChanged();
                return false;
            }
        }).show();
    }

    /**
     * True once SysCamera has delivered an image. It decides whether tapping the logo starts a new
     * pick or shows the change menu.
     */
    boolean mHasPic = false;

    @OnClick(R.id.add_pic)
    void addPic() {
        if (mHasPic) {
            showChangePic();
        } else {
            mSysCamera.start();
        }
    }

    void initCamera() {
        mSysCamera = new SysCamera(this, new SysCamera.OnImgSelectorListener() {
            @Override
            public void onImg(Bitmap bmp, File tempFile) {
                mHasPic = true;
                addPic.setImageBitmap(bmp);
            }
        });
    }

    void showChangePic() {
        new PopMenu(this, R.menu.menu_feed_change_pic, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The change menu can retake the photo with the camera, pick one from the album,
                // or delete it. Delete restores the gray placeholder and clears both mHasPic and
                // mFileName, so next will ask for a new logo.
                switch (item.getItemId()) {
                    case R.id.camera:
                        mSysCamera.startCamera();
                        break;
                    case R.id.album:
                        mSysCamera.startImgSel();
                        break;
                    case R.id.delete:
                        addPic.setImageResource(R.drawable.group_add_pic_gray);
                        mHasPic = false;
                        mFileName = "";
                        break;
                }
                return false;
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SysCamera sees the result first; if it consumes the result, the result is not treated as
        // a tag result.
        if (mSysCamera.onActResult(requestCode, resultCode, data))
            return;

        if (resultCode != RESULT_OK)
            return;

        TagReq.TagItem tagItem;
        switch (requestCode) {
            // Request code 3 matches the one addTag passes to startActivityForResult.
            case 3:
                tagItem = new TagReq.TagItem();
                tagItem.tagId = data.getStringExtra("tagId");
                tagItem.tagName = data.getStringExtra("tagName");
                tagItem.type = data.getStringExtra("type");
                // A tag whose name is already in tagsMap is dropped, so picking the same tag twice
                // leaves a single entry.
                if (!tagsMap.containsKey(tagItem.tagName)) {
                    tagsMap.put(tagItem.tagName, tagItem);
                    tagList.add(tagItem);
                    tagAdapter.resetData(tagList);
                }
                break;
        }
    }

    @OnClick(R.id.add_tag)
    void addTag() {
        // Caps tags at three; a fourth attempt shows a toast instead of opening TagAddActivity.
        if (tagList.size() < 3) {
            startActivityForResult(new Intent(this, TagAddActivity.class).putExtra("tag", 1), 3);
        } else {
            Util.toastShow(this, getString(R.string.three_tag_at_most));
        }
    }

    @OnClick(R.id.operate1)
    void next() {
        String gn = groupName.getText().toString();
        String desc = groupDescription.getText().toString();
        // Checks run in order and only the first failure is shown: the logo file exists, the name
        // is 2 to 10 characters, the description is not empty, and at least one tag is chosen. For
        // example, a 1-character name shows the too-short message even if the description is also
        // empty.
        if (!new File(mFileName).exists()) {
            Util.toastShow(this, getString(R.string.choose_group_logo_first));
        } else if (gn.length() < 2) {
            Util.toastShow(this, getString(R.string.group_name_less_than));
        } else if (gn.length() > 10) {
            Util.toastShow(this, getString(R.string.group_name_more_than));
        } else if (desc.length() == 0) {
            Util.toastShow(this, getString(R.string.empty_group_desc));
        } else {
            JSONArray array = new JSONArray();
            if (tagList.size() == 0) {
                Util.toastShow(this, getString(R.string.one_tag_at_least));
            } else {
                try {
                    JSONObject tmp;
                    // Each tag becomes an object with tagId, tagName and type, placed at index i
                    // to keep the order of tagList.
                    for (int i = 0; i < tagList.size(); i++) {
                        tmp = new JSONObject();
                        TagReq.TagItem item = tagList.get(i);
                        tmp.put("tagId", item.tagId);
                        tmp.put("tagName", item.tagName);
                        tmp.put("type", item.type);
                        array.put(i, tmp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                startActivity(new Intent(this, GroupAddressActivity.class)
                        .putExtra("imgPath", mFileName)
                        .putExtra("groupName", groupName.getText().toString())
                        .putExtra("groupDesc", groupDescription.getText().toString())
                        .putExtra("tagList", array.toString()));
            }
        }

    }

    void initSyscamear() {
        mSysCamera = new SysCamera(this, new SysCamera.OnImgSelectorListener() {
            @Override
            public void onImg(Bitmap bmp, File tempFile) {
                addPic.setImageBitmap(bmp);
                mHasPic = true;
                mFileName = tempFile.getAbsolutePath();
            }
        });
    }

}
