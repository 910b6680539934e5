/*
 * Shows the message tab's conversation list. Each load reads message groups and their drafts in a
 * background database action, moves them into mItems and mDrafts in onPostExecute, then asks
 * InfoManager for user and group details of the rows. While its view exists the fragment is
 * subscribed to two event buses. New messages and deletions reload the list, a missing group
 * deletes its conversation, and info results refresh rows. Opening a row clears its unread count
 * and deleting one removes it, each in the database, and both then post the new unread total.
 */
package gartanix.club.geton.layout.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gartanix.club.geton.R;
import gartanix.club.geton.module.GroupInfo;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.module.IMMessageGroup;
import gartanix.club.geton.module.UserInfo;
import gartanix.club.geton.module.base.ChatInfo;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.db.DataBaseManager;
import gartanix.club.geton.utils.emoji.AnalysisEmoji;
import gartanix.club.geton.utils.im.GroupNotExistsEvent;
import gartanix.club.geton.utils.im.IMGlobal;
import gartanix.club.geton.utils.im.IMHelper;
import gartanix.club.geton.utils.im.InfoManager;
import gartanix.club.geton.utils.im.InfoQueryResult;
import gartanix.club.geton.utils.im.MessageDeletedEvent;
import gartanix.club.geton.utils.im.MessageUnreadUpdatedEvent;

/** 消息tab: 会话列表(单聊, 群聊, 系统消息, 互动消息, 群组通知), 带未读数和草稿 */
public class MsgFragment extends Fragment {
    private static final int MAX_GROUPS = 100;

    @Bind(R.id.list)          RecyclerView mList;
    @Inject                   RequestQueue mQueue;

    /**
     * Rows in display order, refilled by each load; the adapter and the info handler both read
     * this list.
     */
    private final List<IMMessageGroup> mItems = new ArrayList<>();
    /**
     * Draft text keyed by conversation group id, refilled together with mItems so the two stay in
     * step.
     */
    private final Map<String, String> mDrafts = new HashMap<>();
    private final Adapter mAdapter = new Adapter();

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_msg, container, false);
        GuiceHelper.bind(this, root);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(mAdapter);
        // Registration pairs with the unregister in onDestroyView, so handlers that touch mList
        // only run while the view exists.
        InfoManager.eventBus.register(this);
        IMGlobal.eventBus.register(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list matches the database each time the tab comes back
        // into view.
        load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InfoManager.eventBus.unregister(this);
        IMGlobal.eventBus.unregister(this);
    }

    private void load() {
        DataBaseManager.ins().run(new DataBaseManager.DatabaseAction<List<IMMessageGroup>>() {
            // Drafts go into this action's own map in the background and are copied into mDrafts
            // only in onPostExecute, alongside mItems.
            final Map<String, String> drafts = new HashMap<>();

            @Override
            public List<IMMessageGroup> doInBackGround(DataBaseManager dbMgr) {
                List<IMMessageGroup> groups = dbMgr.getMessageGroups(MAX_GROUPS, 0);
                for (IMMessageGroup item : groups) {
                    // Drafts are keyed by the message's group id, the same key the row uses to
                    // look them up.
                    String groupId = item.getMessage().getGroupId();
                    drafts.put(groupId, dbMgr.getDraft(groupId));
                }
                return groups;
            }

            @Override
            public void onPostExecute(DataBaseManager dbMgr, List<IMMessageGroup> groups) {
                mItems.clear();
                mItems.addAll(groups);
                mDrafts.clear();
                mDrafts.putAll(drafts);
                mAdapter.notifyDataSetChanged();
                List<String> userIds = new ArrayList<>();
                List<String> groupIds = new ArrayList<>();
                for (IMMessageGroup item : groups) {
                    IMMessage msg = item.getMessage();
                    // Group rows need group info and other chat rows need user info; non-chat
                    // kinds query nothing.
                    if (msg.getFromType() == IMMessage.FromTypeGroup) {
                        groupIds.add(msg.getGroupId());
                    } else if (msg.isChatMessage()) {
                        userIds.add(msg.getUserId());
                    }
                }
                InfoManager.ins().queryInfo(UserInfo.class, userIds);
                InfoManager.ins().queryInfo(GroupInfo.class, groupIds);
            }
        });
    }

    private void open(IMMessageGroup item) {
        final IMMessage msg = item.getMessage();
        int fromType = msg.getFromType();
        // Chat rows open the conversation screen, a group chat's id going in the third argument
        // and a single chat's id in the second. Every other kind opens InteractionActivity for its
        // from type.
        if (msg.isChatMessage()) {
            boolean group = fromType == IMMessage.FromTypeGroup;
            ConversationActivity.openConversation(getActivity(), group ? "" : msg.getGroupId(),
                    group ? msg.getGroupId() : null, fromType);
        } else {
            startActivity(new Intent(getActivity(), InteractionActivity.class)
                    .putExtra(InteractionActivity.KEY_FROM_TYPE, fromType));
        }
        // The unread count is cleared in memory and the row redrawn at once, ahead of the database
        // write below.
        item.setUnread(0);
        mAdapter.notifyItemChanged(mItems.indexOf(item));
        DataBaseManager.ins().run(new DataBaseManager.DatabaseAction<Object>() {
            @Override
            public Object doInBackGround(DataBaseManager dbMgr) {
                // The captured msg is used rather than mItem, so the right conversation is cleared
                // even if the holder is rebound in the meantime.
                dbMgr.clearUnread(msg.getFromType(), msg.getGroupId());
                // The new total is posted so that subscribers to MessageUnreadUpdatedEvent see the
                // count after the change.
                IMGlobal.eventBus.post(new MessageUnreadUpdatedEvent(dbMgr.getUnreadTotalCount()));
                return null;
            }
        });
    }

    private void delete(final int fromType, final String groupId) {
        DataBaseManager.ins().run(new DataBaseManager.DatabaseAction<Object>() {
            @Override
            public Object doInBackGround(DataBaseManager dbMgr) {
                dbMgr.deleteMessageGroup(fromType, groupId);
                IMGlobal.eventBus.post(new MessageUnreadUpdatedEvent(dbMgr.getUnreadTotalCount()));
                return null;
            }

            @Override
            public void onPostExecute(DataBaseManager dbMgr, Object o) {
                // Reloading after the delete has run is what removes the row from the screen;
                // mItems is not edited directly.
                load();
            }
        });
    }

    /**
     * ==================================推送消息===========================================
     */
    @Subscribe
    public void onMessage(IMMessage msg) {
        // Any incoming message reloads the whole list instead of patching a single row.
        load();
    }

    @Subscribe
    public void onMessageDeleted(MessageDeletedEvent ev) {
        load();
    }

    @Subscribe
    public void onGroupNotExists(final GroupNotExistsEvent ev) {
        mList.post(new Runnable() { // after the failed message that comes with it is saved
            @Override
            public void run() {
                delete(IMMessage.FromTypeGroup, ev.cloudId);
            }
        });
    }

    @Subscribe
    public void onInfoUpdated(InfoQueryResult ev) {
        // Refreshing rows with newly fetched user or group info is left to IMHelper, which gets
        // the adapter and the current rows.
        IMHelper.handlerChatInfoUpdated(mAdapter, mItems, ev.infoList);
    }

    /**
     * Reads straight from mItems, so every change to that list has to be followed by a notify call
     * on this adapter.
     */
    class Adapter extends RecyclerView.Adapter<ConversationViewHolder> {
        @Override
        public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ConversationViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_msg_conversation, parent, false));
        }

        @Override
        public void onBindViewHolder(ConversationViewHolder holder, int position) {
            holder.bind(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    class ConversationViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        @Bind(R.id.img_portrait)  ImageView mPortraitImg;
        @Bind(R.id.name)          TextView mNameTV;
        @Bind(R.id.tv_time)       TextView mTimeTV;
        @Bind(R.id.tv_summary)    TextView mSummaryTV;
        @Bind(R.id.tv_badge)      TextView mBadgeTV;
        /**
         * Row currently bound; the click handlers use it because the holder is reused for other
         * rows.
         */
        IMMessageGroup mItem;

        ConversationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bind(IMMessageGroup item) {
            mItem = item;
            IMMessage msg = item.getMessage();
            // Only chat rows carry chat info; other kinds get null and fall back to their fixed
            // titles and default logo.
            ChatInfo<?> info = msg.isChatMessage() ? item.getChatInfo() : null;
            int fromType = msg.getFromType();
            // The logo comes from user or group info. When there is none, or it is empty, the
            // default icon for the from type is set directly, so a group row without a groupLogo
            // shows the default group icon.
            String logo = info instanceof UserInfo ? ((UserInfo) info).userLogo
                    : info instanceof GroupInfo ? ((GroupInfo) info).groupLogo : null;
            int defLogo = fromType == IMMessage.FromTypeGroup ? R.drawable.default_icon_group : R.drawable.default_icon_user;
            if (TextUtils.isEmpty(logo)) {
                mPortraitImg.setImageResource(defLogo);
            } else {
                UIL.displayImage(logo, 3, mPortraitImg, mQueue, defLogo);
            }
            // The two interaction kinds get fixed titles, a chat with loaded info shows its name,
            // and anything else falls back to the group id.
            mNameTV.setText(fromType == IMMessage.FromTypeInteraction ? getString(R.string.interaction_title)
                    : fromType == IMMessage.FromTypeGroupInteraction ? getString(R.string.interaction_group_title)
                    : info != null ? info.getName() : msg.getGroupId());
            String draft = mDrafts.get(msg.getGroupId());
            String name = msg.getUserName();
            // A non-empty draft takes precedence over the last message. Otherwise a sender name,
            // when present, prefixes the summary, so name N and summary S give "N S".
            String summary = !TextUtils.isEmpty(draft) ? "[草稿] " + draft
                    : TextUtils.isEmpty(name) ? msg.getSummary() : name + " " + msg.getSummary();
            mSummaryTV.setText(AnalysisEmoji.analysisText(getActivity(), summary, null));
            mTimeTV.setText(IMHelper.messageTimeStr(msg.getTimestamp()));
            IMHelper.setBadge(mBadgeTV, item.getUnread());
        }

        @Override
        public void onClick(View v) {
            open(mItem);
        }

        @Override
        public boolean onLongClick(View v) {
            // msg is captured when the dialog opens, so the delete targets this conversation even
            // if the holder is rebound before the choice.
            final IMMessage msg = mItem.getMessage();
            new AlertDialog.Builder(getActivity()).setItems(new String[]{getString(R.string.delete)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delete(msg.getFromType(), msg.getGroupId());
                        }
                    }).show();
            // Returning true consumes the long press so that no click follows it.
            return true;
        }
    }
}
