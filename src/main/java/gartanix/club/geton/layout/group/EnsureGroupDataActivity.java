/*
 * Shows the group data gathered in earlier steps, passed as intent extras, and submits it. The
 * user can toggle three flags, then commit() uploads the image file. A response that carries a
 * fileUrl leads to uploadGroupData, which builds the registration request from the fields, the tag
 * list and the flags. One WaitingDlg, created in commit, spans both requests: the upload's state
 * listener starts it, and it is finished there only on failure. Otherwise the registration request
 * closes it, because mDlg is added to that request as a listener. On a response, this screen and
 * the two earlier screens are finished.
 */
package gartanix.club.geton.layout.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;
import expand.widget.adapter.ViewAdapter;
import expand.widget.container.MultiRowLayout;

import java.io.File;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.module.GroupReq;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.UploadFile;
import gartanix.club.geton.module.base.UploadResq;
import gartanix.club.geton.utils.FileUtil;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundImageView;
import gartanix.club.geton.view.TagItemHolder;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class EnsureGroupDataActivity extends Activity {
    /**
     * Injected; the upload and the registration request both run on this queue.
     */
    @Inject RequestQueue mQueue;
    @Bind(R.id.operate1) TextView operate;

    @Bind(R.id.icon) RoundImageView icon;
    @Bind(R.id.group_name) TextView groupName;
    @Bind(R.id.group_address) TextView groupAdd;
    @Bind(R.id.group_desc) TextView groupDesc;
    @Bind(R.id.group_tags) MultiRowLayout tags;
    @Bind(R.id.car_ident) Button carIdent;
    @Bind(R.id.icon_ident) Button iconIdent;
    @Bind(R.id.group_member_can_be_see) Button outForOthers;

    /**
     * The "" defaults are replaced in onCreate by the intent extras, which are null when a key is
     * absent.
     */
    String mFilePath = "";
    String mGroupName = "";
    String mGroupDesc = "";
    String mTagList = "";
    String mArea = "";
    /**
     * Each flag is flipped by its button's click handler and read once when the registration
     * request is built.
     */
    boolean isCarIdent = false;
    boolean isIconIdent = false;
    boolean isGroupMemberOpen = false;

    WaitingDlg mDlg;
    ViewAdapter<TagReq.TagItem> tagAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_ensure_data);
        GuiceHelper.bind(this);

        // These keys match the extras that GroupAddressActivity.next puts.
        mArea = getIntent().getStringExtra("area");
        mFilePath = getIntent().getStringExtra("imgPath");
        mGroupName = getIntent().getStringExtra("groupName");
        mGroupDesc = getIntent().getStringExtra("groupDesc");
        mTagList = getIntent().getStringExtra("tagList");
        // The adapter must exist before initData calls parseTags, which fills it.
        tagAdapter = new ViewAdapter<>(this, R.layout.tag_item_view, TagItemHolder.class);
        tags.setAdapter(tagAdapter);

        initData();
    }

    void initData(){
        operate.setText(R.string.commit);

        // The preview is loaded from the same local path that commit later uploads.
        icon.setImageBitmap(FileUtil.loadImgFromFile(mFilePath));
        groupName.setText(mGroupName);
        groupAdd.setText(mArea);
        groupDesc.setText(mGroupDesc);

        parseTags();
    }

    void parseTags(){
        // Rebuilds the tag items from the string passed as tagList; tagAdapter.getList() later
        // hands these same items to the registration request.
        List<TagReq.TagItem> resources = Util.parseArrayTags(mTagList, TagReq.TagItem.class);
        tagAdapter.resetData(resources);
    }

    @OnClick(R.id.operate1)
    void commit() {
        // A new dialog is made on each commit, and both request callbacks use whichever instance
        // mDlg holds at that moment.
        mDlg = new WaitingDlg(this,"","",true);
        new UploadFile(new File(mFilePath))
                .run(mQueue, new Response.Listener<UploadResq>() {
                    @Override
                    public void onResponse(UploadResq response) {
                        // Registration only goes ahead when the upload returned a file URL; with a
                        // null response or URL the chain stops here.
                        if (response != null && response.fileUrl != null) {
                            uploadGroupData(response.fileUrl);
                        }
                    }
                }).addStateListener(new StateListener() {
                    @Override
                    public void start() {
                        mDlg.start();
                    }

                    @Override
                    public void finish(boolean ret, Object obj) {
                        if (!ret) {
                            mDlg.finish(ret, obj);
                        }
                    }
                });
    }

    void uploadGroupData(String url) {

        if (groupAdd == null) {
            Util.toastShow(this, getString(R.string.error_group_address));
        } else {
            // isIconIdent and isCarIdent are sent as "1" when selected, while isGroupMemberOpen is
            // inverted: selected sends "0" and unselected sends "1".
            final AppRequest<AppRequest.RespResult> resp
                     = GroupReq.registeGroup(
                    url,       //imgUrl
                    mGroupName,                      //groupName
                    mGroupDesc ,                   //desc
                    mArea ,              //address
                    tagAdapter.getList(),                      //tagList
                    isIconIdent ? "1" : "0",  //iconIdent
                    isCarIdent ? "1" : "0",   //carIdent
                     isGroupMemberOpen? "0" : "1" //isTeamShow
                    );

            // Cancelling the waiting dialog cancels the registration request; dismiss does
            // nothing.
            mDlg.onCancel(new DialogInterface() {
                @Override
                public void cancel() {
                    resp.cancel();
                }

                @Override
                public void dismiss() {

                }
            });

            resp.run(mQueue, new Response.Listener<AppRequest.RespResult>() {
                @Override
                public void onResponse(AppRequest.RespResult response) {

                    // The response body is not inspected. Any response closes the earlier steps
                    // through their static instances, then this screen, and then shows the toast.
                    AddGroupActivity.getInstance().finish();
                    GroupAddressActivity.getInstance().finish();
                    finish();
                    Util.toastShow(EnsureGroupDataActivity.this, getString(R.string.wait_for_verify_group));

                }
            }).addListener(mDlg);

        }
    }

    @OnClick(R.id.car_ident)
    void carIdent() {
        // The button's selected state is set from the old flag negated before the flag flips, so
        // both stay equal: from false, the button becomes selected and the flag becomes true.
        carIdent.setSelected(!isCarIdent);
        isCarIdent = !isCarIdent;
    }

    @OnClick(R.id.icon_ident)
    void iconIdent() {
        iconIdent.setSelected(!isIconIdent);
        isIconIdent = !isIconIdent;
    }

    @OnClick(R.id.group_member_can_be_see)
    void groupMemberCanBeSee(){
        outForOthers.setSelected(!isGroupMemberOpen);
        isGroupMemberOpen = !isGroupMemberOpen;
    }
}
