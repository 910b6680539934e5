/*
 * Singleton OrmLite helper over one SQLite file at schema version 1. onCreate and onUpgrade do
 * nothing, so tables are not made when the database opens; addTable creates them on demand. The
 * static dao method fetches the injected instance and hands out DAOs, turning SQLException into an
 * unchecked exception.
 */
package expand.guice.provide;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import expand.guice.GuiceHelper;

import java.sql.SQLException;

@Singleton
public class DBProvider extends OrmLiteSqliteOpenHelper {
    @Inject
    public DBProvider(Application application) {
        super(application, "provider.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public void addTable(Class<?> cls) {
        try {
            // Creating the table only if it is absent lets callers register a table on every start
            // without failing when it already exists.
            TableUtils.createTableIfNotExists(getConnectionSource(), cls);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T, ID> Dao<T, ID> dao(Class<T> cls) {
        try {
            return GuiceHelper.instance(DBProvider.class).getDao(cls);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
