/*
 * Runs one chat screen, keyed by mChatId: the group cloud id when one is given, otherwise the user
 * id. onCreate binds the views, registers on the InfoManager and IMGlobal event buses, queries the
 * title info, opens the conversation, restores the draft and loads the first page of stored
 * messages. mMessages is shared by the adapter, the paging loader, sends and pushed messages;
 * index 0 holds the newest message, which shows at the bottom because the list is laid out
 * reversed. onResume marks this chat as current with IMMessageManager and clears its unread count;
 * onPause undoes that and saves the draft.
 */
package gartanix.club.geton.layout.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.GroupInfo;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.module.UserInfo;
import gartanix.club.geton.module.base.ChatInfo;
import gartanix.club.geton.utils.db.DataBaseManager;
import gartanix.club.geton.utils.im.AudioHelper;
import gartanix.club.geton.utils.im.IMGlobal;
import gartanix.club.geton.utils.im.IMMessageConversation;
import gartanix.club.geton.utils.im.IMMessageManager;
import gartanix.club.geton.utils.im.InfoManager;
import gartanix.club.geton.utils.im.InfoQueryResult;
import gartanix.club.geton.utils.im.MessageDeletedEvent;
import gartanix.club.geton.utils.im.MessageUnreadUpdatedEvent;

/** 聊天: 单聊(userId), 群聊(groupCloudId), 系统消息(fromType 2) */
public class ConversationActivity extends Activity
        implements IMSendMessageView.IMSendMessageListener, MessageListAdapter.Listener {
    /**
     * Number of messages per database page; a page shorter than this means no older messages
     * remain.
     */
    private static final int PAGE_SIZE = 20;

    @Bind(R.id.list)          RecyclerView mList;
    @Bind(R.id.topname)       TextView topName;
    @Bind(R.id.input)         IMSendMessageView mSendView;
    @Inject                   RequestQueue mQueue;
    @Inject                   Account mAccount;

    private String mUserId;
    private String mGroupCloudId;
    private String mChatId; // 消息的groupId: 群为cloudId, 单聊为对方id
    private int mFromType;
    private final List<IMMessage> mMessages = new ArrayList<>();
    private MessageListAdapter mAdapter;
    private IMMessageConversation mConversation;
    private AudioHelper mAudioHelper;
    /**
     * True while a page query is running, so further scroll events cannot start overlapping loads.
     */
    private boolean mLoading;

    /**
     * The group cloud id decides between a group chat and a single chat. onCreate reads fromType
     * back and falls back to FromTypeOtherUser when the extra is absent.
     */
    public static void openConversation(Activity act, String userId, String groupCloudId, int fromType) {
        act.startActivity(new Intent(act, ConversationActivity.class).putExtra("userId", userId)
                .putExtra("groupCloudId", groupCloudId).putExtra("fromType", fromType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getIntent().getStringExtra("userId");
        mGroupCloudId = getIntent().getStringExtra("groupCloudId");
        mFromType = getIntent().getIntExtra("fromType", IMMessage.FromTypeOtherUser);
        // An empty or null group id means a single chat. mChatId then keys the drafts, unread
        // counts, stored messages and the matching of incoming messages.
        mChatId = TextUtils.isEmpty(mGroupCloudId) ? mUserId : mGroupCloudId;
        setContentView(R.layout.activity_conversation);
        // Views and injected fields are only set after this call, and everything below relies on
        // them.
        GuiceHelper.bind(this);

        mAdapter = new MessageListAdapter(mMessages, mQueue, mAccount);
        mAdapter.setListener(this);
        // With reverseLayout true, position 0 sits at the bottom. Newest-first data therefore
        // reads oldest to newest from top to bottom, and scrolling up reaches higher positions.
        mList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        mList.setAdapter(mAdapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutMgr = (LinearLayoutManager) recyclerView.getLayoutManager();
                // A new page is requested once the last visible position is within two of the end,
                // where the oldest loaded messages are. For example, with 20 loaded, position 18
                // triggers it; loadMessages ignores repeated calls.
                if (layoutMgr.findLastVisibleItemPosition() >= mMessages.size() - 2) {
                    loadMessages();
                }
            }
        });
        mSendView.setOnMessageListener(this);
        mAudioHelper = new AudioHelper(this);
        mSendView.setAudioHelper(mAudioHelper);

        // Both registrations are undone in onDestroy. The @Subscribe methods below receive pushed
        // messages and info results through them.
        InfoManager.eventBus.register(this);
        IMGlobal.eventBus.register(this);
        // The title info is looked up by kind, and the answer arrives later through onInfoUpdated.
        if (TextUtils.isEmpty(mGroupCloudId)) {
            InfoManager.ins().queryInfo(UserInfo.class, mUserId);
        } else {
            InfoManager.ins().queryInfo(GroupInfo.class, mGroupCloudId);
        }
        mConversation = IMMessageManager.getInstance().openConversation(mUserId, mGroupCloudId);
        // The draft is read off the main thread and only written into the input in onPostExecute.
        DataBaseManager.ins().run(new DataBaseManager.DatabaseAction<String>() {
            @Override
            public String doInBackGround(DataBaseManager dbMgr) {
                return dbMgr.getDraft(mChatId);
            }

            @Override
            public void onPostExecute(DataBaseManager dbMgr, String draft) {
                mSendView.setText(draft);
            }
        });
        loadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IMMessageManager mgr = IMMessageManager.getInstance();
        // While this screen is in front, IMMessageManager knows which chat is open; onPause resets
        // all three values.
        mgr.setCurrentChatUserId(mUserId);
        mgr.setCurrentChatGroupCloudId(mGroupCloudId);
        mgr.setCurrentChatFromType(mFromType);
        DataBaseManager.ins().run(new DataBaseManager.DatabaseAction<Object>() {
            @Override
            public Object doInBackGround(DataBaseManager dbMgr) {
                // After clearing this chat's unread count, the new overall unread total is posted
                // on IMGlobal's bus.
                dbMgr.clearUnread(mFromType, mChatId);
                IMGlobal.eventBus.post(new MessageUnreadUpdatedEvent(dbMgr.getUnreadTotalCount()));
                return null;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSendView.onPause();
        IMMessageManager mgr = IMMessageManager.getInstance();
        mgr.setCurrentChatUserId(null);
        mgr.setCurrentChatGroupCloudId(null);
        mgr.setCurrentChatFromType(IMMessage.FromTypeNone);
        // The text is read here on the main thread, where views may be touched, and only the
        // resulting string goes to the background save.
        final String draft = mSendView.getText();
        DataBaseManager.ins().run(new DataBaseManager.DatabaseAction<Object>() {
            @Override
            public Object doInBackGround(DataBaseManager dbMgr) {
                dbMgr.saveDraft(mChatId, draft);
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.onDestroy();
        InfoManager.eventBus.unregister(this);
        IMGlobal.eventBus.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera helper sees the result first; only results it does not handle reach the
        // default handling.
        if (!mSendView.getSysCamera().onActResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the input's pop-up panel if one is open, and only leaves the screen
        // when none is shown.
        if (mSendView.isPop()) {
            mSendView.hidePop(true);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.backbutton)
    public void onBack() {
        finish();
    }

    private void loadMessages() {
        // isShowTopProgress serves as the "older messages may remain" flag; it is switched off
        // below once a short page arrives.
        if (mAdapter.isShowTopProgress() && !mLoading) {
            mLoading = true;
            DataBaseManager.ins().run(new DataBaseManager.DatabaseAction<List<IMMessage>>() {
                @Override
                public List<IMMessage> doInBackGround(DataBaseManager dbMgr) {
                    // The offset is the number of messages already held, so each page continues
                    // where the previous one ended.
                    return dbMgr.getMessages(mChatId, mFromType, PAGE_SIZE, mMessages.size());
                }

                @Override
                public void onPostExecute(DataBaseManager dbMgr, List<IMMessage> messages) {
                    int positionStart = mMessages.size();
                    mMessages.addAll(messages);
                    mAdapter.notifyItemRangeInserted(positionStart, messages.size());
                    // With 45 stored messages, the pages come back as 20, 20 and 5, and 5 < 20
                    // stops paging. With exactly 40, a third page that returns empty stops it.
                    if (messages.size() < PAGE_SIZE) {
                        mAdapter.showTopProgress(false);
                    }
                    mLoading = false;
                }
            });
        }
    }

    /**
     *  ==================================================发送===========================================================
     */
    private void send(IMMessage msg) {
        // The message is listed and scrolled into view at the bottom before it is handed to the
        // conversation for sending.
        mMessages.add(0, msg);
        mAdapter.notifyItemInserted(0);
        mList.scrollToPosition(0);
        mConversation.sendMessage(msg);
    }

    @Override
    public void onSendText(String text) {
        send(new IMMessage(text, mUserId, mGroupCloudId, IMMessage.TypeText, mFromType));
    }

    @Override
    public void onSendImage(Bitmap bmp, String location) {
        // Image messages carry no text; the bitmap's size and the file location travel in the
        // message's own fields.
        IMMessage msg = new IMMessage(null, mUserId, mGroupCloudId, IMMessage.TypeImage, mFromType);
        msg.setImageSize(bmp.getWidth(), bmp.getHeight());
        msg.setFreeUse2(location);
        send(msg);
    }

    @Override
    public void onSendVoice(String location, int duration) {
        // The voice duration goes into the text field as a string, and the file location into
        // freeUse2.
        IMMessage msg = new IMMessage(String.valueOf(duration), mUserId, mGroupCloudId, IMMessage.TypeVoice, mFromType);
        msg.setFreeUse2(location);
        send(msg);
    }

    @Override
    public void onSendLocation() {
    }

    /**
     *  ==================================================列表===========================================================
     */
    @Override
    public void onItemLongClick(final int position, final IMMessage msg) {
        new AlertDialog.Builder(this).setItems(new String[]{getString(R.string.delete)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is looked up by message rather than taken from the click
                        // position, because sends and pushes may have shifted indices while the
                        // dialog was open.
                        int index = mMessages.indexOf(msg);
                        mMessages.remove(index);
                        mAdapter.notifyItemRemoved(index);
                        DataBaseManager.ins().run(new DataBaseManager.DatabaseAction<Boolean>() {
                            @Override
                            public Boolean doInBackGround(DataBaseManager dbMgr) {
                                return dbMgr.deleteMessage(msg.getUuid());
                            }

                            @Override
                            public void onPostExecute(DataBaseManager dbMgr, Boolean suc) {
                                // MessageDeletedEvent is posted only when the stored row was
                                // actually deleted.
                                if (suc) IMGlobal.eventBus.post(new MessageDeletedEvent(msg));
                            }
                        });
                    }
                }).show();
    }

    @Override
    public void onFailedBtn(int position, IMMessage msg) {
        // The status is reset to StatusNone and the row redrawn before retryMessageIfCompleted
        // takes over the resend.
        msg.setStatus(IMMessage.StatusNone);
        mAdapter.notifyItemChanged(position);
        mConversation.retryMessageIfCompleted(msg);
    }

    @Override
    public void onPlayingSound(int position, IMMessage msg, boolean bplay) {
        if (bplay) {
            mAudioHelper.play(msg);
        } else {
            mAudioHelper.stopPlaying();
        }
    }

    /**
     * ==================================推送消息===========================================
     */
    @Subscribe
    public void onMessage(IMMessage msg) {
        // Only messages with this screen's fromType and chat id pass; all others are ignored.
        if (msg.getFromType() == mFromType && TextUtils.equals(msg.getGroupId(), mChatId)) {
            int index = mMessages.indexOf(msg);
            // A message already listed, as found by indexOf, is replaced in place. A new message
            // is added at index 0 and scrolled to at the bottom.
            if (index >= 0) {
                mMessages.set(index, msg);
                mAdapter.notifyItemChanged(index);
            } else {
                mMessages.add(0, msg);
                mAdapter.notifyItemInserted(0);
                mList.scrollToPosition(0);
            }
        }
    }

    @Subscribe
    public void onInfoUpdated(InfoQueryResult ev) {
        for (InfoManager.BaseInfo info : ev.infoList) {
            // The != compares two booleans. A GroupInfo matches only in a group chat (true !=
            // false), and any other ChatInfo only in a single chat (false != true), so a user and
            // a group with the same id never set each other's title.
            if (info instanceof ChatInfo && TextUtils.equals(info.getId(), mChatId)
                    && info instanceof GroupInfo != TextUtils.isEmpty(mGroupCloudId)) {
                topName.setText(((ChatInfo<?>) info).getName());
            }
        }
    }
}
