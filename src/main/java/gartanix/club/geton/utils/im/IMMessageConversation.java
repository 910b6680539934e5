/*
 * Sends outgoing IMMessage objects through one chat conversation. That conversation is either a
 * group found by its cloud id or a two-member private conversation that is found or created on
 * demand. sendMessage first uploads an image or voice file when only a local path is known, then
 * hands the message to sendAVMessage. Until a conversation is connected, sendAVMessage parks
 * messages in a blocked list and starts connect. The connect callbacks end in
 * conversationConnectDone, which sends or fails those waiting messages. Each status change is
 * reported to IMMessageManager, and chat messages are saved to the database on background tasks.
 */
package gartanix.club.geton.utils.im;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import expand.guice.GuiceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.module.base.IMUploadImg;
import gartanix.club.geton.module.base.UploadResq;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.db.DataBaseManager;

public class IMMessageConversation {

    private static final String TAG = "IMMessageConversation";

    /**
     * Query field names; both connect paths match the members field against client ids.
     */
    public static final String KEY_MEMBERS = "m";
    public static final String KEY_ID = "objectId";

    /**
     * Private conversations are created with "type" set to 1 in their attributes and found again
     * through this attribute path, so a conversation that merely contains both users is not picked
     * up.
     */
    public static final String ATTR_KEY_TYPE = "attr.type";
    public static final int ATTR_KEY_TYPE_PRIVATE = 1;

    private final Context mContext;
    private final AVIMClient mClient;
    private final String mUserId;
    private final String mGroupCloudId;
    /**
     * Stays null until a connect query or create succeeds; sendAVMessage uses it to choose between
     * sending now and queueing.
     */
    private AVIMConversation mAVConversation = null;
    /**
     * True while a connect callback is pending, so that queued sends do not start a second
     * connect.
     */
    private boolean mConnecting = false;
    private List<IMMessage> mBlockedMessages = new ArrayList<>();
    /**
     * Set when the group query finds nothing; after that, sendMessage fails every message at once.
     */
    private boolean mGroupNotExists;
    private Account mAccount;

    /**
     * Needs a client and at least one of userId or groupCloudId; when both are given, connect uses
     * the group.
     */
    IMMessageConversation(Context context, AVIMClient client, String userId, String groupCloudId) {
        if (client == null || (TextUtils.isEmpty(userId) && TextUtils.isEmpty(groupCloudId))) {
            throw new IllegalArgumentException("client:" + client + " userId:" + userId
                    + " groupCloudId:" + groupCloudId);
        }
        if (context == null) {
            throw new NullPointerException();
        }
        mContext = context;
        mClient = client;
        mUserId = userId;
        mGroupCloudId = groupCloudId;
        mAccount = GuiceHelper.instance(Account.class);
    }

    /**
     * Quits without a callback, and does nothing if no conversation was ever connected.
     */
    public void close() {
        if (mAVConversation != null) {
            mAVConversation.quit(null);
        }
    }

    void connect() {
        if (!TextUtils.isEmpty(mGroupCloudId)) {
            connectGroupConversation();
        } else {
            connectPrivateConversation();
        }
    }

    /**
     * The query also requires the current client among the members, so a group the user has left
     * is treated the same as a missing group.
     */
    private void connectGroupConversation() {
        // Cleared first so that a later reconnect can recover from an earlier miss.
        mGroupNotExists = false;
        AVIMConversationQuery query = mClient.getQuery();
        query.limit(1);
        query.whereEqualTo(KEY_ID, mGroupCloudId);
        query.whereContains(KEY_MEMBERS, mClient.getClientId());
        mConnecting = true;
        query.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> list, AVIMException e) {
                if (e != null) {
                    conversationConnectDone(false);
                } else if (list != null && list.size() > 0) {
                    mAVConversation = list.get(0);
                    conversationConnectDone(true);
                } else {
                    // With no matching group, blocked messages are failed here and then passed to
                    // conversationConnectDone(false).
                    mGroupNotExists = true;
                    IMGlobal.eventBus.post(new GroupNotExistsEvent(mGroupCloudId));
                    IMMessageManager msgMrg = IMMessageManager.getInstance();
                    for (IMMessage message : mBlockedMessages) {
                        message.setStatus(IMMessage.StatusFailed);
                        msgMrg.messageUpdated(message);
                    }
                    conversationConnectDone(false);
                }
                // Runs after every branch, so a new connect can start once this one has settled.
                mConnecting = false;
            }
        });
    }

    /**
     * Looks for a private conversation holding both client ids and creates one when the search
     * comes back empty.
     */
    private void connectPrivateConversation() {
        String myUserId = mClient.getClientId();
        AVIMConversationQuery query = mClient.getQuery();
        query.limit(1);
        final ArrayList<String> clientId = new ArrayList<>();
        clientId.add(myUserId);
        clientId.add(mUserId);
        query.whereContainsAll(KEY_MEMBERS, clientId);
        query.whereEqualTo(ATTR_KEY_TYPE, ATTR_KEY_TYPE_PRIVATE);
        mConnecting = true;
        query.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> list, AVIMException e) {
                Log.i(TAG, "findInBackground done " + e);
                if (e != null) {
                    conversationConnectDone(false);
                    // In each branch of the private path, mConnecting is cleared only after the
                    // final callback; on the create path it stays true until creation finishes.
                    mConnecting = false;
                } else if (list != null && list.size() > 0) {
                    mAVConversation = list.get(0);
                    conversationConnectDone(true);
                    mConnecting = false;
                } else {
                    Map<String, Object> attr = new HashMap<>();
                    attr.put("type", ATTR_KEY_TYPE_PRIVATE);

                    // Creates the conversation with the same two ids and the private type, so the
                    // next search finds it.
                    mClient.createConversation(clientId, attr, new AVIMConversationCreatedCallback() {
                        @Override
                        public void done(AVIMConversation avimConversation, AVIMException e) {
                            Log.i(TAG, "createConversation done " + e);
                            if (e != null || avimConversation == null) {
                                conversationConnectDone(false);
                                mConnecting = false;
                            } else {
                                mAVConversation = avimConversation;
                                conversationConnectDone(true);
                                mConnecting = false;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Decides what happens to every message queued while no conversation existed.
     */
    private void conversationConnectDone(boolean succeed) {
        Log.d(TAG, "conversationConnectDone() called with " + "succeed = [" + succeed + "]");
        if (succeed) {
            // sendAVMessage removes sent messages from the blocked list, so iterate over a copy
            for (IMMessage message : new ArrayList<>(mBlockedMessages)) {
                sendAVMessage(message);
            }
        } else {
            // On failure, messages are only marked failed and stay in the blocked list, so a later
            // successful connect still sends them.
            IMMessageManager msgMrg = IMMessageManager.getInstance();
            for (IMMessage message : mBlockedMessages) {
                message.setStatus(IMMessage.StatusFailed);
                msgMrg.messageUpdated(message);
            }
        }
    }

    public void sendMessage(final IMMessage msg) {
        if (mGroupNotExists) {
            msg.setStatus(IMMessage.StatusFailed);
            IMMessageManager.getInstance().messageUpdated(msg);
            return;
        }

        // Resets the status before the checks below, so a message that returns early stays at
        // StatusNone.
        msg.setStatus(IMMessage.StatusNone);
        if (TextUtils.equals(msg.getOthersPeerId(), mClient.getClientId())) {
            // 都是自己的消息不理
            return;
        }
        // A message with neither a peer nor a group has nowhere to go and is only logged.
        if (TextUtils.isEmpty(msg.getOthersPeerId()) && TextUtils.isEmpty(msg.getGroupId())) {
            Log.w(TAG, "sendMessage " + msg);
            return;
        }
        // The sender's nickname travels with every message in the attach info.
        msg.getAttachInfo().put("nickName", mAccount.nickName);
        // Only chat messages are sent and saved; any other message returns here after the nickname
        // is added.
        if (msg.isChatMessage()) {
            switch (msg.getType()) {
                case IMMessage.TypeImage:
                    sendImageMessage(msg);
                    break;
                case IMMessage.TypeVoice:
                    sendVoiceMessage(msg);
                    break;
                case IMMessage.TypeLocation:
                    // For location messages, FreeUse1 carries the location and FreeUse2 the title,
                    // and both are copied into the attach info.
                    msg.getAttachInfo().put("location", msg.getFreeUse1());
                    msg.getAttachInfo().put("title", msg.getFreeUse2());
                    sendAVMessage(msg);
                    break;
                default:
                    sendAVMessage(msg);
                    break;
            }
            // Saves the message at the same time as the send or upload begins, so the stored copy
            // may hold an early status.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    DataBaseManager.ins().saveMessage(msg);
                    return null;
                }
            }.execute();
        }
    }

    /**
     * FreeUse1 holds the uploaded file's URL and FreeUse2 the local path; a URL means the message
     * was already uploaded. With both empty, nothing is sent.
     */
    private void sendVoiceMessage(final IMMessage msg) {
        if (!TextUtils.isEmpty(msg.getFreeUse1())) {
            sendAVMessage(msg);
        } else if (!TextUtils.isEmpty(msg.getFreeUse2())) {
            try {
                final AVFile file = AVFile.parseFileWithAbsoluteLocalPath("fileName", msg.getFreeUse2());
                file.saveInBackground(new SaveCallback() {
                    public void done(AVException e) {
                        if (e == null) {
                            String localPath = msg.getFreeUse2();
                            msg.setFreeUse1(file.getUrl());
                            msg.setFreeUse2(null);
                            msg.getAttachInfo().put("fileId", file.getUrl());
                            // Once the upload succeeds, the local recording is deleted and the
                            // message points only at the remote URL.
                            new File(localPath).delete();
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    DataBaseManager.ins().saveMessage(msg);
                                    return null;
                                }
                            }.execute();
                            // 上传成功之后, 发送消息
                            sendAVMessage(msg);
                        } else {
                            // 上传失败 恢复到发送前, FreeUse2的数据并没有修改, 因此可以不用处理
                            msg.setStatus(IMMessage.StatusFailed);
                            IMMessageManager.getInstance().messageUpdated(msg);
                        }
                    }
                });
            } catch (Exception e) {
                // If parsing the local file throws, the message keeps StatusNone with no update,
                // so retryMessageIfCompleted will send it again.
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same FreeUse1 URL and FreeUse2 local path rule as voice messages, but uploads
     * through a Volley request.
     */
    private void sendImageMessage(final IMMessage msg) {
        RequestQueue queue = GuiceHelper.instance(RequestQueue.class);
        if (!TextUtils.isEmpty(msg.getFreeUse1())) {
            sendAVMessage(msg);
        } else {
            IMUploadImg req = new IMUploadImg(msg.getFreeUse2()) {
                @Override
                protected void defErrorProc(VolleyError error) {
                    msg.setStatus(IMMessage.StatusFailed);
                    IMMessageManager.getInstance().messageUpdated(msg);
                }
            };
            req.run(queue, new Response.Listener<UploadResq>() {
                @Override
                public void onResponse(final UploadResq response) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            // Moves the uploaded URL into FreeUse1, clears the local path and
                            // saves, all off the main thread; an OutOfMemoryError here is caught.
                            final String url = response.fileUrl;
                            try {
                                msg.setFreeUse1(url);
                                msg.setFreeUse2(null);
                                msg.getAttachInfo().put("fileId", msg.getFreeUse1());
                                DataBaseManager.ins().saveMessage(msg);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                Util.toastShow(mContext, "保存图片失败");
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // 上传成功之后, 在主线程发送消息(等待连接的消息列表只在主线程改动)
                            sendAVMessage(msg);
                        }
                    }.execute();
                }
            });
        }
    }

    /**
     * Because && binds tighter than ||, a message is resent if its status is StatusNone, or if it
     * has been StatusSending for over 60 000 ms. For example, a sending message stamped 70 000 ms
     * ago is resent, but one stamped 30 000 ms ago is not.
     */
    public void retryMessageIfCompleted(IMMessage msg) {
        if (msg.getStatus() == IMMessage.StatusNone ||
            msg.getStatus() == IMMessage.StatusSending
                && System.currentTimeMillis() - msg.getTimestamp() > 60_000) {
            sendMessage(msg);
        }
    }

    private void sendAVMessage(final IMMessage message) {
        if (mAVConversation != null) {
            // The AV message is built before the local time and the Sending status are set.
            final AVIMMessage avMessage = IMHelper.createAVMessage(message);
            message.setSystemCurrentTime();
            message.setStatus(IMMessage.StatusSending);
            IMMessageManager.getInstance().messageUpdated(message);
            mAVConversation.sendMessage(avMessage, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e != null) {
                        // For these two error codes, a group message also posts
                        // GroupNotExistsEvent; the message is marked failed in every error case.
                        if (e.getCode() == 4401 || e.getCode() == 4303) {
                            if (message.getFromType() == IMMessage.FromTypeGroup) {
                                IMGlobal.eventBus.post(new GroupNotExistsEvent(mGroupCloudId));
                            }
                        }
                        message.setStatus(IMMessage.StatusFailed);
                        IMMessageManager.getInstance().messageUpdated(message);
                    } else {
                        // Takes the timestamp from the sent AV message, replacing the local time
                        // set before sending.
                        message.setTimestamp(avMessage.getTimestamp());
                        message.setStatus(IMMessage.StatusSucceed);
                        IMMessageManager.getInstance().messageUpdated(message);
                    }
                }
            });
            // The send is asynchronous, so the message leaves the blocked list right away, before
            // its result is known.
            if (mBlockedMessages.contains(message)) {
                mBlockedMessages.remove(message);
            }
        } else {
            // Checking contains first keeps a message from being queued twice when it is sent
            // again while still waiting.
            if (!mBlockedMessages.contains(message)) {
                mBlockedMessages.add(message);
            }
            // Only starts a connect when none is in progress; the pending connect will deliver
            // this message too.
            if (!mConnecting) {
                connect();
            }
        }
    }
}
