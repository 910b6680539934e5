/*
 * Gives the whole process one access point to the current account's chat database. loadDataBase
 * must run before any other method, since every call goes through mDBHelper, which starts null.
 * Most methods catch SQLException, print it and return false, 0, null or an empty list instead of
 * throwing. run moves a DatabaseAction's work off the main thread with AsyncTask and returns its
 * result on the main thread. beginTrans, setTransSucceed and endTrans expose the writable
 * database's transaction so callers can group several writes.
 */
package gartanix.club.geton.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.module.GroupInfo;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.module.IMMessageGroup;
import gartanix.club.geton.module.UserInfo;
import gartanix.club.geton.module.base.IMDraft;
import gartanix.club.geton.utils.im.IMHelper;

public final class DataBaseManager {
    private static final String TAG = "DataBaseManager";

    /**
     * Created when the class loads, so ins() never returns null.
     */
    private static volatile DataBaseManager sInstance = new DataBaseManager();

    public static DataBaseManager ins() {
        return sInstance;
    }

    private DataBaseHelper mDBHelper;

    public void loadDataBase(Context context, String account) {
        // Closes the previous account's helper before replacing it; close() itself leaves
        // mDBHelper set.
        close();
        // The application context keeps the helper from holding on to the calling activity.
        // Example: account "42" opens the database file "user_42".
        mDBHelper = new DataBaseHelper(context.getApplicationContext(), "user_" + account);
    }

    public void close() {
        if (mDBHelper != null) {
            mDBHelper.close();
        }
    }

    public <T> void run(DatabaseAction<T> action) {
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so the
        // action's UI code can use the result directly.
        new AsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... voids) {
                return action.doInBackGround(DataBaseManager.this);
            }

            @Override
            protected void onPostExecute(T result) {
                action.onPostExecute(DataBaseManager.this, result);
            }
        }.execute();
    }

    /**
     * Callers must pair these calls: beginTrans, then setTransSucceed only if every write worked,
     * then endTrans in a finally. endTrans without setTransSucceed rolls the writes back.
     */
    public void beginTrans() {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.beginTransaction();
    }

    public void setTransSucceed() {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.setTransactionSuccessful();
    }

    public void endTrans() {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.endTransaction();
    }

    public boolean saveMessage(IMMessage message) {
        return saveMessage(message, true);
    }

    /**
     * When update is true, a row with the same id is replaced. When it is false, an existing row
     * is kept untouched. Both return true unless an SQLException occurs.
     */
    public boolean saveMessage(IMMessage message, boolean update) {
        try {
            if (update) {
                mDBHelper.getMessageDao().createOrUpdate(message);
            } else {
                mDBHelper.getMessageDao().createIfNotExists(message);
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    @NonNull
    public List<IMMessage> getMessages(String groupId, int fromType, int limit, int offset) {
        // An empty or null groupId falls back to the conversation "100001".
        if (TextUtils.isEmpty(groupId))
            groupId = "100001";

        long beforeTime = System.currentTimeMillis();
        List<IMMessage> list;
        try {
            QueryBuilder<IMMessage, String> queryBuilder = mDBHelper.getMessageDao().queryBuilder();
            queryBuilder.where().eq("fromType", fromType).and().eq("groupId", groupId);
            // Pages run newest first. Example: limit 20 with offset 40 returns messages 41 to 60
            // counted back from the latest.
            queryBuilder.limit((long) limit).offset((long) offset);
            queryBuilder.orderBy("timestamp", false);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        long afterTime = System.currentTimeMillis();
        Log.i(TAG, "getMessages time:" + (afterTime - beforeTime));
        return list;
    }


    @NonNull
    public List<IMMessageGroup> getMessageGroups(int limit, int offset) {
        List<IMMessageGroup> result = new ArrayList<>();

        List<IMMessage> list;
        try {
            QueryBuilder<IMMessage, String> queryBuilder = mDBHelper.getMessageDao().queryBuilder();
            // The subquery keeps only rows whose timestamp equals the newest in their fromType and
            // groupId pair. Example: conversation A with messages at 5 and 9 and B with one at 7
            // leave A@9 and B@7.
            queryBuilder.where().in("fromType", 0, 1, 2, 3, 4).and().raw("timestamp = (SELECT max(timestamp) FROM message m"
                    + " WHERE m.fromType = message.fromType AND m.groupId = message.groupId)"); // each conversation's latest message
            // Grouping leaves one row per conversation even when two messages share the newest
            // timestamp, and the ordering puts the most recently active conversation first.
            queryBuilder.groupByRaw("fromType,groupId");
            queryBuilder.orderByRaw("max(timestamp) DESC");
            queryBuilder.limit((long) limit).offset((long) offset);
            list = queryBuilder.query();
        } catch (SQLException e) {
            list = new ArrayList<>();
            e.printStackTrace();
        }

        // Each conversation on the page costs one extra count query for its unread number.
        for (IMMessage message : list) {
            IMMessageGroup group = new IMMessageGroup();
            group.setMessage(message);
            group.setUnread(getUnread(message.getFromType(), message.getGroupId()));
            result.add(group);
        }
        return result;
    }

    /**
     * The delete runs in its own transaction. The result is true even when no row had that id.
     */
    public boolean deleteMessage(String id) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.beginTransaction();
        boolean suc = false;

        try {
            mDBHelper.getMessageDao().deleteById(id);
            suc = true;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return suc;
    }

    /**
     * Removes every message of the conversation and the draft stored under groupId together; any
     * exception rolls both back. The draft is keyed by groupId alone, without fromType.
     */
    public boolean deleteMessageGroup(int fromType, String groupId) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.beginTransaction();
        boolean suc = false;

        try {
            DeleteBuilder<IMMessage, String> d = mDBHelper.getMessageDao().deleteBuilder();
            d.where().eq("fromType", fromType).and().eq("groupId", groupId);
            d.delete();
            mDBHelper.getDraftDao().deleteById(groupId);
            suc = true;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return suc;
    }

    /**
     * Returns null both when the conversation has no messages and when the query fails.
     */
    public IMMessage getLatestMessageInConversation(int fromType, String groupId) {
        IMMessage message;
        try {
            QueryBuilder<IMMessage, String> queryBuilder = mDBHelper.getMessageDao().queryBuilder();
            queryBuilder.where().eq("fromType", fromType).and().eq("groupId", groupId);
            queryBuilder.orderBy("timestamp", false);
            message = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * Counts rows with unread = 1 across all conversations, narrowing the long count to int.
     */
    public int getUnreadTotalCount() {
        long count = 0;
        try {
            QueryBuilder<IMMessage, String> queryBuilder = mDBHelper.getMessageDao().queryBuilder();
            Where<IMMessage, String> where = queryBuilder.where();
            where.eq("unread", 1);
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (int) count;
    }

    public int getUnread(int fromType, String groupId) {
        long count = 0;
        try {
            QueryBuilder<IMMessage, String> queryBuilder = mDBHelper.getMessageDao().queryBuilder();
            Where<IMMessage, String> where = queryBuilder.where();
            where.eq("fromType", fromType).and().eq("groupId", groupId).and().eq("unread", 1);
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return (int) count;
    }

    /**
     * Sets unread to 0 on every message row, with no filter.
     */
    public boolean clearAllUnread() {
        boolean success = false;
        try {
            UpdateBuilder<IMMessage, String> updateBuilder = mDBHelper.getMessageDao().updateBuilder();
            updateBuilder.updateColumnValue("unread", 0);
            updateBuilder.update();
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    public boolean clearUnread(int fromType, String groupId) {
        boolean success = false;
        try {
            UpdateBuilder<IMMessage, String> updateBuilder = mDBHelper.getMessageDao().updateBuilder();
            updateBuilder.updateColumnValue("unread", 0);
            updateBuilder.where().eq("fromType", fromType).and().eq("groupId", groupId);
            updateBuilder.update();
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Rewrites the type of matching group-interaction messages to the value IMHelper gives for
     * type. Matching rows have this type, freeUse1 equal to groupId and freeUse2 equal to userId.
     * An empty groupId or userId returns false without touching the database.
     */
    public boolean agreeJoinGroup(int type, String groupId, String userId) {
        boolean success = false;
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(userId)) {
            int msgType = IMHelper.agreedGroupMessageType(type);
            try {
                UpdateBuilder<IMMessage, String> updateBuilder = mDBHelper.getMessageDao().updateBuilder();
                updateBuilder.updateColumnValue("type", msgType);
                updateBuilder.where().eq("fromType", IMMessage.FromTypeGroupInteraction)
                        .and().eq("type", type)
                        .and().eq("freeUse1", groupId)
                        .and().eq("freeUse2", userId);
                updateBuilder.update();
                success = true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    public boolean followedUser(int type, String toUserId, String permittedUserId) {
        boolean success = false;
        // An empty toUserId or permittedUserId returns false without any query.
        if (!TextUtils.isEmpty(toUserId) && !TextUtils.isEmpty(permittedUserId)) {
            try {
                UpdateBuilder<IMMessage, String> updateBuilder = mDBHelper.getMessageDao().updateBuilder();
                updateBuilder.where().eq("fromType", IMMessage.FromTypeInteraction)
                        .and().eq("type", type)
                        .and().eq("freeUse1", toUserId)
                        .and().eq("freeUse2", permittedUserId);
                updateBuilder.update();
                success = true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Drafts are keyed by groupId, so saving again for the same conversation replaces the earlier
     * text.
     */
    public boolean saveDraft(String groupId, String text) {
        boolean success = false;
        IMDraft draft = new IMDraft();
        draft.groupId = groupId;
        draft.draft = text;

        try {
            mDBHelper.getDraftDao().createOrUpdate(draft);
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Nullable
    public String getDraft(String groupId) {
        String result = null;

        try {
            // Null when the conversation has no stored draft.
            IMDraft draft = mDBHelper.getDraftDao().queryBuilder().where().eq("groupId", groupId).queryForFirst();
            result = draft != null ? draft.draft : null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean saveUser(UserInfo userInfo) {
        boolean success = false;
        try {
            mDBHelper.getUserDao().createOrUpdate(userInfo);
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Nullable
    public UserInfo getUser(String userId) {
        UserInfo user;
        try {
            // queryForId gives null when no user has this id, so callers see the same null for
            // "absent" and for "query failed".
            user = mDBHelper.getUserDao().queryForId(userId);
        } catch (SQLException e) {
            e.printStackTrace();
            user = null;
        }
        return user;
    }

    public boolean saveGroup(GroupInfo groupInfo) {
        boolean success = false;
        try {
            mDBHelper.getGroupDao().createOrUpdate(groupInfo);
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Nullable
    public GroupInfo getGroupByCloudId(String groupCloudId) {
        GroupInfo groupInfo;
        try {
            QueryBuilder<GroupInfo, String> queryBuilder = mDBHelper.getGroupDao().queryBuilder();
            // Looks up by cloudId, which is indexed, and takes the first match.
            queryBuilder.where().eq("cloudId", groupCloudId);
            groupInfo = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            groupInfo = null;
        }
        return groupInfo;
    }

    /**
     * Work for run(): a subclass supplies doInBackGround, which runs on a worker thread.
     * onPostExecute may optionally be overridden and gets the result on the main thread; by
     * default it does nothing.
     */
    public abstract static class DatabaseAction<Result> {
        public abstract Result doInBackGround(DataBaseManager dbManager);

        public void onPostExecute(DataBaseManager dbManager, Result result) {
        }
    }
}
