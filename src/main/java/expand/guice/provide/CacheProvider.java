/*
 * Stores objects as Gson JSON in cache_table rows, keyed by a name that defaults to the class's
 * simple name, with the write time in milliseconds. Loads deserialize the row and return a Pair of
 * the object and a stale flag; any failure gives (null, false). The overloads that take a file
 * name seed the cache from a bundled asset when no row deserializes.
 */
package expand.guice.provide;

import android.content.Context;
import android.support.v4.util.Pair;

import com.google.common.io.CharStreams;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.inject.Singleton;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import expand.guice.GuiceHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;

@Singleton
public class CacheProvider
{
	/**
	 * Seconds in a day (86400); expire arguments are in seconds and are scaled by 1000 before
	 * being compared with millisecond timestamps.
	 */
	public static final int Day = 60*60*24;
    public static final int Month = Day * 30;
    
	@DatabaseTable(tableName = "cache_table")
	static public class CacheItem
	{
		@DatabaseField(id = true)
		String name;

		@DatabaseField
		@Expose
		long time;

		@DatabaseField
		@Expose
		String data;
		    		    
	    public CacheItem(){}
	    public CacheItem(String name, Long time, String data)
	    {
	    	this.name = name;
	        this.time = time;
	        this.data = data;
	    }
	}
    
	/**
	 * Shared by all instances and created when the class initializes.
	 */
	static Dao<CacheItem,String> dao = DBProvider.dao(CacheItem.class);
			
	public boolean updateCache(Object obj)
	{
        return updateCache(obj.getClass().getSimpleName(), obj);
	}
	
	public boolean updateCache(String name, Object obj)
	{
		boolean ret = false;
		String data;
		try 
		{
			// If serialization fails, false is returned and the database is not touched.
			data = new Gson().toJson(obj);
		} 
		catch(Throwable t)
		{
			return ret;
		}
		ret = commit(name, data);
		return ret;
	}
	
    public <T> Pair<T, Boolean> loadCache(Class<T> cls, String fileName)
    {
        return loadCache(cls.getSimpleName(), cls, fileName);
    }

    public <T> Pair<T, Boolean> loadCache(String name, Class<T> cls, String fileName)
    {
        return loadCache(name, cls, Day, fileName);
    }

    public <T> Pair<T, Boolean> loadCache(Class<T> cls, long expire, String fileName)
    {
        return loadCache(cls.getSimpleName(), cls, expire, fileName);
    }
	
    public <T> Pair<T, Boolean> loadCache(String name, Class<T> cls, long expire, String fileName)
    {
        try 
        {
            // first is null only when the row is missing or unreadable; a stale row is still
            // returned with true, so the asset is used only when nothing usable is cached.
            Pair<T, Boolean> item = loadCache(name, cls, expire);
            if (item.first != null) return item;

            Context context = GuiceHelper.instance(Context.class);
            InputStream is = context.getResources().getAssets().open(fileName);
            String data = CharStreams.toString(new InputStreamReader(is, "UTF-8"));

            if (commit(name, data))
            {
                // An expire of -1 skips the age check, so the data just read from the asset comes
                // back as not stale.
                return loadCache(name, cls, -1);
            }
        } 
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Also reached when commit fails or the asset cannot be opened or read.
        return Pair.create(null, false);
    }
    
    public <T> Pair<T, Boolean> loadCache(Class<T> cls)
    {
        return loadCache(cls.getSimpleName(), cls);
    }

    public <T> Pair<T, Boolean> loadCache(String name, Class<T> cls)
    {
        return loadCache(name, cls, Day);
    }

    public <T> Pair<T, Boolean> loadCache(Class<T> cls, long expire)
    {
        return loadCache(cls.getSimpleName(), cls, expire);
    }

    public <T> Pair<T, Boolean> loadCache(String name, Class<T> cls, long expire)
    {
        // This is null when no row exists or the query fails; item.data then throws, and the catch
        // below returns (null, false).
        CacheItem item = loadCacheItem(name);

        try
        {
            T obj = new Gson().fromJson(item.data, cls);

            if (obj == null) return Pair.create(null, false);
            
            // With expire = Day the limit is 86,400,000 ms, so an item written 25 hours ago
            // (90,000,000 ms) comes back with true; any negative expire never goes stale.
            if (expire < 0 || System.currentTimeMillis() - item.time <= expire * 1000)
            {
                return Pair.create(obj, false);
            }
            else
            {
                return Pair.create(obj, true);
            }
        }
        catch(Throwable e)
        {
            return Pair.create(null, false);
        }
    }
    
    private CacheItem loadCacheItem(String name)
    {
    	CacheItem ret = null;
    	try 
		{
			ret = dao.queryForId(name);
		} 
    	catch(SQLException e) {}
        return ret;
    }
    
    private boolean commit(String name, String data)
    {
    	boolean ret = false;
		try
		{
			// Replaces any row with the same name and refreshes its timestamp.
			dao.createOrUpdate(new CacheItem(name, System.currentTimeMillis(), data));
			ret = true;
		}
		catch(SQLException e) {}
		return ret;
    }
}
