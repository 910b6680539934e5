/*
 * Opens one SQLite database per account name through OrmLite and creates the message, draft, user
 * and group tables with their indexes. On a fresh database onCreate builds all four tables and
 * three indexes. onUpgrade from a version below 3 adds only the user and group tables and the
 * cloudId index, so fresh and upgraded databases end with the same schema. Each DAO getter looks
 * up its DAO once and keeps it for later calls.
 */
package gartanix.club.geton.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import gartanix.club.geton.module.GroupInfo;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.module.UserInfo;
import gartanix.club.geton.module.base.IMDraft;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Raising this number makes onUpgrade run for existing databases, so each raise needs a
     * matching branch there.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * Column order fromType, groupId, timestamp fits the message queries that filter on fromType
     * and groupId and then sort by timestamp.
     */
    private static final String SQL_createIndex_message_groupId_fromType_timestamp =
            " CREATE INDEX IF NOT EXISTS message_fromType_groupId_timestamp ON message(fromType,groupId,timestamp) ";

    private static final String SQL_createIndex_message_unread =
            "CREATE INDEX IF NOT EXISTS message_unread ON message(unread) ";

    private static final String SQL_createIndex_group_cloudId =
            "CREATE INDEX IF NOT EXISTS group_cloudId " +
                    " ON group_info(cloudId) ";

    private Dao<IMMessage, String> mMessageDao;
    private Dao<IMDraft, String> mDraftDao;
    private Dao<UserInfo, String> mUserDao;
    private Dao<GroupInfo, String> mGroupDao;

    public DataBaseHelper(Context context, String account) {
        // The account string is used as the database file name, so each account gets its own file.
        // The null means the default cursor factory.
        super(context, account, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, IMMessage.class);
            TableUtils.createTable(connectionSource, IMDraft.class);
            database.execSQL(SQL_createIndex_message_groupId_fromType_timestamp);
            database.execSQL(SQL_createIndex_message_unread);
            createUserGroupTableIndex(database, connectionSource);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Example: a database at version 2 opened with version 3 takes this branch once; a
        // database already at 3 never reaches it.
        if (oldVersion < 3) {
            try {
                createUserGroupTableIndex(database, connectionSource);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shared by onCreate and onUpgrade so that both paths create the user and group tables and
     * their index the same way.
     */
    private void createUserGroupTableIndex(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, UserInfo.class);
        TableUtils.createTable(connectionSource, GroupInfo.class);
        database.execSQL(SQL_createIndex_group_cloudId);
    }

    /**
     * The first call builds the DAO; later calls return the stored instance.
     */
    public Dao<IMMessage, String> getMessageDao() throws SQLException {
        if (mMessageDao == null) {
            mMessageDao = getDao(IMMessage.class);
        }
        return mMessageDao;
    }

    public Dao<IMDraft, String> getDraftDao() throws SQLException {
        if (mDraftDao == null) {
            mDraftDao = getDao(IMDraft.class);
        }
        return mDraftDao;
    }

    public Dao<UserInfo, String> getUserDao() throws SQLException {
        if (mUserDao == null) {
            mUserDao = getDao(UserInfo.class);
        }
        return mUserDao;
    }

    public Dao<GroupInfo, String> getGroupDao() throws SQLException {
        if (mGroupDao == null) {
            mGroupDao = getDao(GroupInfo.class);
        }
        return mGroupDao;
    }
}
