/*
 * Posts a picture with up to 140 characters of text as a feed entry. onCreate reads the picture
 * path and an optional group id from the intent. The toggles set the feed type and the share
 * targets, and the friend and tag pickers append "@id " or "#name " to the text and collect tags.
 * upload first sends the image, then uploadFeed posts the text with the returned URL, shares to
 * the selected targets and sets a result. The mDialog created in upload is also the state listener
 * of the second request, so one waiting dialog covers both calls.
 */
package gartanix.club.geton.layout.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.avos.avoscloud.AVAnalytics;
import com.google.inject.Inject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;

import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.App;
import gartanix.club.geton.R;
import gartanix.club.geton.module.FeedItem;
import gartanix.club.geton.module.FeedReq;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.UploadImg;
import gartanix.club.geton.module.base.UploadResq;
import gartanix.club.geton.utils.FileUtil;
import gartanix.club.geton.utils.ShareUtil;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class UploadFeedActivity extends Activity {

    /**
     * Request codes for the two pickers, matched in onActivityResult.
     */
    private static final int AT_FRIENDS = 0;
    private static final int ADD_TAG = 1;

    @Bind(R.id.operate1)
    TextView upload;
    @Bind(R.id.setting_containerer)
    View settingContainer;
    @Bind(R.id.picture)
    ImageView picture;
    @Bind(R.id.content)
    EditText content;
    @Bind(R.id.switch_button)
    Button switchButton;
    @Bind(R.id.sina)
    ImageView sina;
    @Bind(R.id.weixin)
    ImageView weixin;

    @Inject
    RequestQueue mQueue;

    WaitingDlg mDialog;

    /**
     * Replaced in onCreate by the "picPath" extra, which may be null, and read again in upload and
     * for WeChat sharing.
     */
    String mPicPath = "";
    /**
     * 0 while switchButton is unselected and 1 while it is selected; sent as the feed type.
     */
    int mFeedType = 0;
    boolean isGroupFeed = false;
    /**
     * Replaced in onCreate by the "groupId" extra; a non-null value makes this a group feed.
     */
    String mGroupId = "";

    /**
     * One entry per accepted tag-picker result, kept in order and with no duplicate check; sent
     * with the feed.
     */
    List<TagReq.TagItem> tags = new ArrayList<TagReq.TagItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_feed);
        // The view fields used just below are set by this call, so it must come after
        // setContentView.
        GuiceHelper.bind(this);
        mPicPath = getIntent().getStringExtra("picPath");
        if (mPicPath != null)
            picture.setImageBitmap(FileUtil.loadImgFromFile(mPicPath));
        // Group feeds hide the settings area and send the group id in uploadFeed.
        if ((mGroupId = getIntent().getStringExtra("groupId")) != null) {
            settingContainer.setVisibility(View.GONE);
            isGroupFeed = true;
        }
        upload.setText(R.string.upload);
        // All toggles start unselected, which matches mFeedType's initial 0.
        switchButton.setSelected(false);
        sina.setSelected(false);
        weixin.setSelected(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AVAnalytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AVAnalytics.onPause(this);
    }

    @OnClick(R.id.at)
    void at() {
        startActivityForResult(new Intent(this, FriendsAtActivity.class), AT_FRIENDS);
    }

    @OnClick(R.id.add_tag)
    void addTag() {
        startActivityForResult(new Intent(this, TagAddActivity.class)
                .putExtra("tag", 0), ADD_TAG);
    }

    @OnClick(R.id.switch_button)
    void switchPermission() {
        switchButton.setSelected(!switchButton.isSelected());
        // Example: unselected, then one tap makes it selected and mFeedType becomes 1; a second
        // tap returns it to 0.
        mFeedType = !switchButton.isSelected() ? 0 : 1;
    }

    @OnClick(R.id.sina)
    void sina() {
        sina.setSelected(!sina.isSelected());
    }

    @OnClick(R.id.weixin)
    void weixin() {
        weixin.setSelected(!weixin.isSelected());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first offered to the social SDK's SSO handler for its request code,
        // before the picker codes are checked.
        UMSsoHandler ssoHandler = App.getUMController().getConfig().getSsoHandler
                (requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // Only RESULT_OK is handled, so a cancelled picker leaves the text and tags unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case AT_FRIENDS:
                    String scId = data.getStringExtra("scId");
                    appendText("@" + scId + " ");
                    break;
                case ADD_TAG:
                    // The tag is kept for the request and also shown in the text, so it counts
                    // toward the 140-character limit.
                    TagReq.TagItem item = new TagReq.TagItem();
                    item.tagId = data.getStringExtra("tagId");
                    item.tagName = data.getStringExtra("tagName");
                    item.type = data.getStringExtra("type");
                    tags.add(item);
                    appendText("#" + item.tagName + " ");
                    break;
            }
    }

    private void appendText(String str) {
        String cur = content.getText().toString() + str;
        content.setText(cur);
        content.setSelection(cur.length());
    }

    @OnClick(R.id.operate1)
    void upload() {
        final String con = content.getText().toString();
        // Checked before any network call; 141 characters shows a toast and sends nothing.
        if (con.length() > 140) {
            Util.toastShow(this, this.getResources()
                    .getString(R.string.too_much_words));
            return;
        }
        // A new dialog is created on each upload and later passed to the feed request.
        mDialog = new WaitingDlg(this, getString(R.string.loading), getString(R.string.loading), true);
        // The image is read from mPicPath again at upload time rather than reused from the
        // preview.
        final AppRequest<UploadResq> req = new UploadImg(FileUtil.loadImgFromFile(mPicPath));
        req.run(mQueue, new Response.Listener<UploadResq>() {
            @Override
            public void onResponse(final UploadResq response) {
                // The feed is posted only after the image upload succeeds, using the URL the
                // server returned.
                uploadFeed(con, response.fileUrl, req);
            }
        }).addStateListener(new StateListener() {
            @Override
            public void start() {
                mDialog.start();
            }

            @Override
            public void finish(boolean success, Object resp) {
                // On failure the dialog is closed here. On success it stays open, so the feed
                // request's listener can finish it.
                if (!success)
                    mDialog.finish(success, resp);
            }
        });
    }

    void uploadFeed(final String content, final String fileUrl, AppRequest<UploadResq> rsp) {
        // The group flag is 1 or 0, and the group id is sent only for group feeds, otherwise "".
        AppRequest<FeedReq.UploadFeedResp> feedReq = FeedReq.uploadFeed(content, fileUrl, mFeedType,
                isGroupFeed ? 1 : 0, tags, isGroupFeed ? mGroupId : "");
        feedReq.run(mQueue, new Response.Listener<FeedReq.UploadFeedResp>() {
            @Override
            public void onResponse(FeedReq.UploadFeedResp response) {
                // A local FeedItem built from the response and the posted values, used only for
                // sharing.
                FeedItem item = new FeedItem();
                item.feedId = response.newsFeedId;
                item.feedPhoto = fileUrl;
                item.feedContent = content;
                item.nickName = AppRequest.sAccount.nickName;
                if (sina.isSelected())
                    ShareUtil.shareByWeibo(UploadFeedActivity.this,
                            fileUrl, item);
                if (weixin.isSelected())
                    ShareUtil.shareByWechat(UploadFeedActivity.this,
                            fileUrl, item, mPicPath);
                Util.toastShow(UploadFeedActivity.this, getString(R.string.upload_success));
                // The caller can tell a group post (RESULT_OK) from a normal post
                // (RESULT_FIRST_USER).
                if (isGroupFeed)
                    setResult(RESULT_OK);
                else
                    setResult(RESULT_FIRST_USER);
                // With Weibo sharing selected the activity stays open; otherwise it closes right
                // after a successful post.
                if (!sina.isSelected())
                    finish();
            }
        }).addStateListener(mDialog);
    }

}
