/*
 * Looks up info records of several BaseInfo subclasses by id across three tiers: an in-memory LRU
 * cache, the local database and a network request. Results mostly come back as InfoQueryResult
 * posts on the shared eventBus rather than as return values. queryInfo answers from memory, queues
 * ids that are missing or stale, and posts one task that sends each class's queue to
 * queryInfoFromDB. That method reads in the background, caches and posts what it finds, and passes
 * ids still lacking a fresh record to queryInfoFromNet, whose response handler stamps, caches,
 * posts and saves the results. The mQuerying sets mark ids in flight across these steps so
 * repeated calls don't fetch them twice.
 */
package gartanix.club.geton.utils.im;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.common.eventbus.EventBus;
import com.j256.ormlite.field.DatabaseField;

import expand.guice.GuiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.db.DataBaseManager;

public class InfoManager {
    /**
     * Two hours in milliseconds (2 × 3600 × 1000 = 7,200,000); a record older than this counts as
     * stale and is fetched again.
     */
    private static final long EXPIRED_TIME = 2 * 60 * 60 * 1000;
    /**
     * Guava EventBus delivers each posted InfoQueryResult synchronously to subscribers on the
     * posting thread.
     */
    public static final EventBus eventBus = new EventBus("InfoManagerEvent");

    public static InfoManager ins() { return sInstance; }
    private static InfoManager sInstance = new InfoManager();

    private Handler mHandler;
    /**
     * Per class, ids that are queued or being looked up; new queries skip an id while it is here,
     * and it leaves on a fresh database hit or when the network request answers or fails.
     */
    private Map<Class<? extends BaseInfo>, Set<String>> mQuerying;
    /**
     * Per class, ids waiting for the next flush task posted to mHandler.
     */
    private Map<Class<? extends BaseInfo>, List<String>> mBlockQueryingIds;
    /**
     * Keyed by getMemCacheKey; holds at most 200 entries, since LruCache counts each entry as size
     * 1 unless sizeOf is overridden.
     */
    private LruCache<String, BaseInfo> mInfoCache;
    /**
     * One prototype per class, built by getInfoInstance, used only to call the per-class database,
     * request and parsing methods.
     */
    private final Map<Class<? extends BaseInfo>, BaseInfo> mInfoInsMap;
    private RequestQueue mQueue;

    private InfoManager() {
        mHandler = new Handler(Looper.getMainLooper());
        mQuerying = new HashMap<Class<? extends BaseInfo>, Set<String>>();
        mBlockQueryingIds = new HashMap<Class<? extends BaseInfo>, List<String>>();
        mInfoCache = new LruCache<String, BaseInfo>(200);
        mInfoInsMap = new HashMap<>();
        mQueue = GuiceHelper.instance(RequestQueue.class);
    }

    @MainThread
    public <T extends BaseInfo> List<T> queryInfo(Class<T> clazz, List<String> idList) {
        // Copies into a fresh array, so nulling fresh entries in the varargs overload leaves the
        // caller's list untouched.
        String[] ids = new String[idList.size()];
        idList.toArray(ids);
        return queryInfo(clazz, ids);
    }

    public <T extends BaseInfo> List<T> queryInfo(Class<T> clazz, String... ids) {
        return queryInfo(clazz, true, ids);
    }

    /**
     * Returns the records only when every id has a fresh copy in memory, otherwise null, with the
     * rest arriving later as events; fresh ids are set to null in the ids array passed in.
     * Example: for ids a and b, with a cached fresh and b absent, [a] is posted, fresh is 1 of 2,
     * so b is queued and null returned.
     */
    @MainThread
    public <T extends BaseInfo> List<T> queryInfo(Class<T> clazz, boolean postEventIfFindInMemory, String... ids) {
        // Creates both per-class collections on first use, so the later get calls for this class
        // never return null.
        if (mQuerying.get(clazz) == null)
            mQuerying.put(clazz, new HashSet<String>());
        if (mBlockQueryingIds.get(clazz) == null)
            mBlockQueryingIds.put(clazz, new ArrayList<String>());

        List<T> infoFindInMem = null;
        if (ids != null && ids.length != 0) {
            // 先查询内存中有无
            infoFindInMem = new ArrayList<T>();
            int fresh = 0;
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                String cacheKey = getMemCacheKey(clazz, id);
                BaseInfo baseInfo = mInfoCache.get(cacheKey);
                // isInstance is false for a cache miss, since null is no instance.
                if (clazz.isInstance(baseInfo)) {
                    T info = (T) baseInfo;
                    infoFindInMem.add(info);
                    // Stale entries are still returned and posted but keep their id, so they are
                    // fetched again.
                    if (!isExpired(info)) {
                        ids[i] = null;
                        fresh++;
                    }
                }
            }
            if (infoFindInMem.size() > 0) {
                if (postEventIfFindInMemory)
                    eventBus.post(new InfoQueryResult(infoFindInMem));
                if (fresh == ids.length)
                    return infoFindInMem;
            }

            // 将数量大于1时的查询统一起来，一次性查询至少可以加快查询速度
            int pendingSize = mBlockQueryingIds.get(clazz).size();
            for (String id : ids) {
                // 如果在等待队列中，则可以不执行额外的加入非阻塞查询队列操作
                if (id != null && !mQuerying.get(clazz).contains(id)) {
                    mQuerying.get(clazz).add(id);
                    mBlockQueryingIds.get(clazz).add(id);
                }
            }

            // Returns without posting; the already scheduled task picks up these ids together with
            // the earlier ones.
            if (pendingSize > 0)
                return null;

            // 考虑到一个事件执行时间里可能多次调用本方法，每次调用执行查询会加重系统负担，因此首先将待查询id添加至等待队列
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Set<Class<? extends BaseInfo>> set = mBlockQueryingIds.keySet();
                    for (Class<? extends BaseInfo> uClazz : set) {
                        // Copies then clears the queue, so a queryInfo call after this point finds
                        // it empty and schedules a new flush; queryInfoFromDB later trims this
                        // copy.
                        List<String> ids = new ArrayList<String>(mBlockQueryingIds.get(uClazz));
                        mBlockQueryingIds.get(uClazz).clear();
                        queryInfoFromDB(uClazz, ids);
                    }
                }
            });
        }

        return null;
    }

    /**
     * Reads all ids in one background transaction; ids with no row, or whose class can't be
     * instantiated, are left out of the result.
     */
    private void queryInfoFromDB(final Class<? extends BaseInfo> clazz, final List<String> ids) {
        if (ids == null || ids.size() == 0)
            return;

        DataBaseManager.ins().run(new DataBaseManager.DatabaseAction<List<BaseInfo>>() {
            @Override
            public List<BaseInfo> doInBackGround(DataBaseManager dbMgr) {
                List<BaseInfo> infoInDB = new ArrayList<BaseInfo>();
                dbMgr.beginTrans();
                try {
                    for (String id : ids) {
                        BaseInfo ins = getInfoInstance(clazz);
                        BaseInfo info = ins != null ? ins.getFromDatabase(id) : null;
                        if (info != null) {
                            infoInDB.add(info);
                        }
                    }
                    dbMgr.setTransSucceed();
                } finally {
                    dbMgr.endTrans();
                }

                return infoInDB;
            }

            @Override
            public void onPostExecute(DataBaseManager dbMgr, List<BaseInfo> infoInDB) {
                for (BaseInfo info : infoInDB) {
                    // A fresh row settles its id, dropping it from the network list and the
                    // in-flight set; a stale row stays in both but is still cached and posted
                    // below.
                    if (!isExpired(info)) {
                        ids.remove(info.getId());
                        mQuerying.get(clazz).remove(info.getId());
                    }
                }
                if (infoInDB.size() > 0) {
                    for (BaseInfo info : infoInDB) {
                        mInfoCache.put(getMemCacheKey(clazz, info.getId()), info);
                    }
                    eventBus.post(new InfoQueryResult(infoInDB));
                }

                try {
                    // Sends the ids still absent or stale in the database to the network; an empty
                    // list returns at once there.
                    queryInfoFromNet(clazz, ids);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends one request for all remaining ids, built by the class prototype, and throws
     * IllegalStateException if none can be made; the ids leave the in-flight set on success and on
     * error alike.
     */
    @MainThread
    private void queryInfoFromNet(final Class<? extends BaseInfo> clazz, final List<String> userIds)
            throws IllegalAccessException, InstantiationException {
        if (userIds == null || userIds.size() == 0)
            return;

        BaseInfo ins = getInfoInstance(clazz);
        if (ins == null) {
            throw new IllegalStateException();
        }
        AppRequest req = ins.getRequest(userIds);
        req.run(mQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {
                // 已完成查询
                mQuerying.get(clazz).removeAll(userIds);

                try {
                    // Parsing errors are caught here so they don't propagate out of the Volley
                    // listener.
                    onInfoRsp(clazz, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 已完成查询
                mQuerying.get(clazz).removeAll(userIds);
            }
        });
    }

    /**
     * Stamps every parsed record with one shared current time, caches and posts them, then saves
     * them in the background so subscribers don't wait for the database write.
     */
    @MainThread
    private void onInfoRsp(final Class<? extends BaseInfo> clazz, AppRequest.RespResult response) {
        final BaseInfo infoIns = getInfoInstance(clazz);
        if (infoIns != null) {
            final List<? extends BaseInfo> infoList = infoIns.getListFromResponse(response);
            long timestamp = System.currentTimeMillis();
            for (BaseInfo info : infoList) {
                info.timestamp = timestamp;
                mInfoCache.put(getMemCacheKey(clazz, info.getId()), info);
            }
            eventBus.post(new InfoQueryResult(infoList));

            DataBaseManager.ins().run(new DataBaseManager.DatabaseAction<Void>() {
                @Override
                public Void doInBackGround(DataBaseManager dbMgr) {
                    int n = infoList.size();
                    if (n != 0) {
                        // A single record is saved without a transaction; two or more share one.
                        if (n > 1)
                            dbMgr.beginTrans();
                        try {
                            for (BaseInfo info : infoList) {
                                info.saveToDatabase();
                            }
                            if (n > 1)
                                dbMgr.setTransSucceed();
                        } finally {
                            if (n > 1)
                                dbMgr.endTrans();
                        }
                    }
                    return null;
                }
            });
        }
    }

    private boolean isExpired(BaseInfo info) {
        // Strict comparison, so a record exactly two hours old is still fresh; the default
        // timestamp 0 counts as expired.
        return System.currentTimeMillis() - info.timestamp > EXPIRED_TIME;
    }

    @SuppressWarnings("unchecked")
    private String getMemCacheKey(Class clazz, String id) {
        return clazz.getSimpleName() + ":" + id;
    }

    @Nullable
    private BaseInfo getInfoInstance(Class<? extends BaseInfo> clazz) {

        BaseInfo ins = null;
        try {
            ins = mInfoInsMap.get(clazz);
            if (ins == null) {
                ins = clazz.newInstance();
                mInfoInsMap.put(clazz, ins);
            }
        } catch (Exception e) {
            // instantiation failed, fall through with null
        }

        return ins;
    }

    /**
     * Each subclass supplies an id, database load and save, the network request for a batch of
     * ids, and the parser turning that response into records.
     */
    public static abstract class BaseInfo<RspT> {
        /**
         * Persisted column, so a database copy keeps its freshness across restarts; 0 unless set,
         * e.g. by onInfoRsp.
         */
        @DatabaseField
        public long timestamp = 0;

        abstract public String getId();

        abstract public BaseInfo getFromDatabase(String id);

        abstract public void saveToDatabase();

        abstract public AppRequest<RspT> getRequest(List<String> userIds);

        abstract public List<? extends BaseInfo> getListFromResponse(RspT response);

    }
}
