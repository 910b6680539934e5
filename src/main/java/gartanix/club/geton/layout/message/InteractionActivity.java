/*
 * Shows a list of interaction or group-interaction messages, chosen by KEY_FROM_TYPE, read from
 * the local database with the newest pushes at the top. Pages of PAGE_SIZE rows load in the
 * background as the user nears the end of the list, and the adapter's progress row acts as the
 * "more available" flag. Same-type messages pushed over the event bus are inserted at the top, and
 * user-info results refresh the rows. Tapping a row opens a profile, feed or car page, a long
 * press offers deletion, and the agree button sends a server request and then marks matching rows
 * as agreed. While it is open, the screen reports its from-type to IMMessageManager, and finish
 * clears it.
 */
package gartanix.club.geton.layout.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.common.collect.ImmutableMap;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.cardetail.CarDetailActivity;
import gartanix.club.geton.layout.feeddetail.FeedDetailActivity;
import gartanix.club.geton.layout.mine.UserInfoActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.module.IMMessageGroup;
import gartanix.club.geton.module.Mine;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.UserInfo;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.db.DataBaseManager;
import gartanix.club.geton.utils.im.IMGlobal;
import gartanix.club.geton.utils.im.IMHelper;
import gartanix.club.geton.utils.im.IMMessageManager;
import gartanix.club.geton.utils.im.InfoManager;
import gartanix.club.geton.utils.im.InfoQueryResult;
import gartanix.club.geton.utils.im.MessageDeletedEvent;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class InteractionActivity extends Activity {
    public static final String KEY_FROM_TYPE = "KEY_FROM_TYPE";

    /**
     * Number of rows per database read; a page shorter than this marks the end of the history.
     */
    private static final int PAGE_SIZE = 100;

    @Bind(R.id.list)          RecyclerView mList;
    @Bind(R.id.topname)          TextView topName;
    /**
     * Prevents a second page load from starting while one is still running, since onScrolled fires
     * many times during a fling.
     */
    private boolean mLoading;
    private int                         mFromType;
    private InteractionMessageListAdapter     mListAdapter;
    /**
     * The adapter holds this same list, so every add or remove here must be followed by the
     * matching notify call with the same positions.
     */
    private List<IMMessageGroup>  mItems = new ArrayList<>();
    @Inject                   RequestQueue mQueue;
    @Inject                   Account      mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is missing, the screen defaults to plain interaction messages.
        mFromType = getIntent().getIntExtra(KEY_FROM_TYPE, IMMessage.FromTypeInteraction);

        setContentView(R.layout.activity_interaction);
        mListAdapter = new InteractionMessageListAdapter(mItems);

        // initView uses mList and topName, so binding must come before it.
        GuiceHelper.bind(this);
        initView();
        // Registration happens before the first load so that pushed messages and info results
        // reach onMessage and onInfoUpdated from the start.
        InfoManager.eventBus.register(this);
        IMGlobal.eventBus.register(this);

        loadMessages();

        // Marks this from-type as the chat currently on screen, with no group; finish resets it to
        // FromTypeNone.
        IMMessageManager.getInstance().setCurrentChatFromType(mFromType);
        IMMessageManager.getInstance().setCurrentChatGroupCloudId(null);
    }
    private void initView()
    {
        // Any other from-type keeps the title set in the layout.
        if (mFromType == IMMessage.FromTypeInteraction) {
            topName.setText(R.string.interaction_title);
        } else if (mFromType == IMMessage.FromTypeGroupInteraction) {
            topName.setText(R.string.interaction_group_title);
        }

        mListAdapter.setListener(mAdapterListener);
        mList.setAdapter(mListAdapter);
        getResources().getDimensionPixelOffset(R.dimen.list_space);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mItems.size() > 0) {
                    LinearLayoutManager layoutMgr = (LinearLayoutManager)recyclerView.getLayoutManager();
                    // Loads ahead once the last fully visible row is within two rows of the end.
                    // For example, with 100 rows, index 98 triggers the load. Repeat triggers are
                    // ignored by loadMessages' own guard.
                    if (layoutMgr.findLastCompletelyVisibleItemPosition() >= mItems.size() - 2) {
                        loadMessages();
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Resetting in finish rather than onDestroy clears the current-chat marker as soon as the
        // screen starts closing.
        IMMessageManager.getInstance().setCurrentChatFromType(IMMessage.FromTypeNone);
        IMMessageManager.getInstance().setCurrentChatGroupCloudId(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InfoManager.eventBus.unregister(this);
        IMGlobal.eventBus.unregister(this);
    }

    /**
     *  ==================================================事件===========================================================
     */
    @OnClick(R.id.backbutton)
    public void onBack() {
        finish();
    }

    /**
     *  ==================================================加载历史消息===========================================================
     */
    private void loadMessages() {
        // Loads only while the progress row is showing, meaning more pages may exist, and no other
        // load is running.
        if (mListAdapter.isProgressShow() && !mLoading) {
            mLoading = true;
            new AsyncTask<Void, Void, List<IMMessage>>() {
                @Override
                protected List<IMMessage> doInBackground(Void... params) {
                    // The offset is the number of rows already in the list, so each call reads the
                    // next page after them.
                    return DataBaseManager.ins().getMessages(null, mFromType, PAGE_SIZE, mItems.size());
                }

                @Override
                protected void onPostExecute(List<IMMessage> messages) {
                    if (messages.size() > 0) {
                        int positionStart = mItems.size();
                        // Rows whose chat info is not yet known collect their user ids here for a
                        // single batched query; onInfoUpdated refreshes those rows when results
                        // arrive.
                        List<String> idsNeedQuery = new ArrayList<>();

                        for (int i=0; i<messages.size(); i++) {
                            IMMessage msg = messages.get(i);
                            IMMessageGroup item = new IMMessageGroup();
                            item.setMessage(msg);
                            mItems.add(item);
                            if (item.getChatInfo() == null) {
                                idsNeedQuery.add(msg.getUserId());
                            }
                        }
                        if (idsNeedQuery.size() > 0) {
                            InfoManager.ins().queryInfo(UserInfo.class, idsNeedQuery);
                        }
                        // The new rows were appended at the old size. For example, 100 existing
                        // rows plus 40 new ones notify positions 100 to 139.
                        mListAdapter.notifyItemRangeInserted(positionStart, messages.size());
                    }
                    // A short or empty page, such as 40 rows against 100, hides the progress row,
                    // and that stops all further loads.
                    if (messages.size() < PAGE_SIZE) {
                        mListAdapter.setProgressShow(false);
                    }
                    // The flag is cleared last, after the list and the progress state are updated.
                    mLoading = false;
                }
            }.execute();
        }
    }

    /**
     * ==================================响应事件===========================================
     */

    private InteractionMessageListAdapter.Listener  mAdapterListener = new InteractionMessageListAdapter.Listener() {
        @Override
        public void onItemClick(int position, IMMessageGroup conversation) {
            IMMessage msg = conversation.getMessage();
            if (msg != null) {
                // For feed and car rows, freeUse1 carries the id that the detail page needs.
                switch (msg.getType()) {
                    case IMMessage.TypeInteractionOtherUser:
                    case IMMessage.TypeInteractionSayHi:
                        startActivity(new Intent(InteractionActivity.this, UserInfoActivity.class)
                                .putExtra("userId", msg.getUserId()));
                        break;
                    case IMMessage.TypeInteractionNewsFeed: {
                        MineReq.UserNewFeedsItem userNewFeedsItem = new MineReq.UserNewFeedsItem();
                        userNewFeedsItem.feedId = msg.getFreeUse1();
                        userNewFeedsItem =  Mine.setitem(userNewFeedsItem);
                        // The feed item is passed to FeedDetailActivity as JSON in the
                        // "feedDetail" extra.
                        startActivity(new Intent(InteractionActivity.this, FeedDetailActivity.class)
                                .putExtra("feedDetail",new Gson().toJson(userNewFeedsItem)));
                    }

                        break;
                    case IMMessage.TypeInteractionCar:
                        startActivity(new Intent(InteractionActivity.this, CarDetailActivity.class)
                                .putExtra("carId",msg.getFreeUse1()));
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onItemLongClick(final int position, final IMMessageGroup item) {
            AlertDialog.Builder builder = new AlertDialog.Builder(InteractionActivity.this);
            // The dialog has a single option, so which == 0 means delete.
            String[] items = {getResources().getString(R.string.delete)};
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        int at = mItems.indexOf(item); // rows may have come in above it since the long press
                        // The row disappears at once. The deleted event is posted only if the
                        // database delete later reports success.
                        mItems.remove(at);
                        mListAdapter.notifyItemRemoved(at);

                        new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... params) {
                                return DataBaseManager.ins().deleteMessage(item.getMessage().getUuid());
                            }

                            @Override
                            protected void onPostExecute(Boolean suc) {
                                super.onPostExecute(suc);
                                if (suc) {
                                    IMGlobal.eventBus.post(new MessageDeletedEvent(item.getMessage()));
                                }
                            }
                        }.execute();

                    }
                }
            });
            builder.create().show();
        }

        @Override
        public void onAgreeBtnClick(int position, IMMessageGroup conversation) {
            agree(conversation.getMessage());
        }
    };

    private void agree(final IMMessage msg) {
        String action = null;
        ImmutableMap params = null;
        // An invite is accepted through agreeAddGroup. An application is approved through
        // joinGroupApv with apvResult "1", naming the applicant as apvUserId. A say-hi opens a
        // conversation with the sender and returns without sending any request.
        if (msg.getType() == IMMessage.TypeGroupInteractionInvite) {
            action = "group/agreeAddGroup";
            params = ImmutableMap.of(
                    "userId", mAccount.userId,
                    "groupId", msg.getFreeUse1()
            );
        } else if (msg.getType() == IMMessage.TypeGroupInteractionApply) {
            action = "group/joinGroupApv";
            params = ImmutableMap.of(
                    "userId", mAccount.userId,
                    "groupId", msg.getFreeUse1(),
                    "apvUserId", msg.getUserId(),
                    "apvResult", "1"
            );
        } else if (msg.getType() == IMMessage.TypeInteractionSayHi) {
            ConversationActivity.openConversation(this, msg.getUserId(), null, IMMessage.FromTypeOtherUser);
            return;
        }

        // Runs the request on mQueue. A waiting dialog stays up while it runs, and cancelling the
        // dialog cancels the request.
        final AppRequest req = agreeRequest(action, params);
        req.run(mQueue,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        onAgreeSucceed(msg);
                        // After an invite is accepted, the current user's details are fetched
                        // again and published.
                        if (msg.getType() == IMMessage.TypeGroupInteractionInvite) {
                            MineReq.getDetails(AppRequest.sAccount.userId, AppRequest.sAccount.userId, null)
                                    .run(mQueue, new Response.Listener<MineReq.UserDetails>() {
                                        @Override
                                        public void onResponse(MineReq.UserDetails response) {
                                            response.publish();
                                        }
                                    });
                        }
                    }
                })
                .addStateListener(new WaitingDlg(this, "请稍候", "请稍候", true) {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        req.cancel();
                    }
                });
    }

    public AppRequest<AppRequest.RespResult> agreeRequest(String action, ImmutableMap params) {
        return new AppRequest<AppRequest.RespResult>(action, params) {};
    }

    private void onFolloeSucceed(IMMessage msg) {
        final int type = msg.getType();
        final String groupId = msg.getFreeUse1();
        final String userId = msg.getFreeUse2();

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Records the followed state in the database, then redraws every row with the same
                // type, freeUse1 and freeUse2.
                return DataBaseManager.ins().followedUser(type, groupId, userId);
            }

            @Override
            protected void onPostExecute(Boolean ret) {
                super.onPostExecute(ret);
                // 更新列表
                for (int i=0; i<mItems.size(); i++) {
                    IMMessage msg = mItems.get(i).getMessage();
                    if (msg.getType() == type && TextUtils.equals(groupId, msg.getFreeUse1())
                            && TextUtils.equals(userId, msg.getFreeUse2())) {
                        mListAdapter.notifyItemChanged(i);
                    }
                }
            }
        }.execute();
    }

    private void onAgreeSucceed(IMMessage msg) {
        final int type = msg.getType();
        final String groupId = msg.getFreeUse1();
        final String userId = msg.getFreeUse2();

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Stores the agreement in the database in the background; the list update below
                // runs whatever this returns.
                return DataBaseManager.ins().agreeJoinGroup(type, groupId, userId);
            }

            @Override
            protected void onPostExecute(Boolean ret) {
                super.onPostExecute(ret);
                // 更新列表
                for (int i=0; i<mItems.size(); i++) {
                    IMMessage msg = mItems.get(i).getMessage();
                    if (msg.getType() == type && TextUtils.equals(groupId, msg.getFreeUse1())
                            && TextUtils.equals(userId, msg.getFreeUse2())) {
                        // Every row with the same type, freeUse1 and freeUse2 is switched to its
                        // agreed type, so duplicate entries for one group all update together.
                        msg.setType(IMHelper.agreedGroupMessageType(type));
                        mListAdapter.notifyItemChanged(i);
                    }
                }
            }
        }.execute();
    }

    /**
     * ==================================推送消息===========================================
     */
    @Subscribe
    public void onMessage(IMMessage msg) {
        // Only pushes for this screen's from-type are shown. Each one goes to the top, and its
        // sender's info is queried so the row can be filled in later.
        if (msg.getFromType() == mFromType) {
            IMMessageGroup item = new IMMessageGroup();
            item.setMessage(msg);
            mItems.add(0, item);
            mListAdapter.notifyItemInserted(0);
            InfoManager.ins().queryInfo(UserInfo.class, new String[]{msg.getUserId()});
        }
    }

    @Subscribe
    public void onInfoUpdated(InfoQueryResult ev) {
        // Matching the returned info to rows and notifying the adapter is handled by IMHelper.
        IMHelper.handlerChatInfoUpdated(mListAdapter, mItems, ev.infoList);
    }
}
