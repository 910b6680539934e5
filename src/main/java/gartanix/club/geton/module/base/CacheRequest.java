/*
 * Adds a local cache in front of AppRequest. The cache is keyed only by action, so calls to the
 * same action with different params share one entry. loadCache returns a pair of the cached value,
 * which may be null, and a flag that says whether the network call can be skipped. Every
 * successful reply overwrites the entry.
 */
package gartanix.club.geton.module.base;

import android.support.v4.util.Pair;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.common.collect.ImmutableMap;

import expand.guice.GuiceHelper;
import expand.guice.provide.CacheProvider;
import expand.volley.ObjectRequest;

public class CacheRequest<T> extends AppRequest<T> {
    static CacheProvider cacheContainer = GuiceHelper.instance(CacheProvider.class);
    protected String action;
    public CacheRequest(String action) {
        super(action);
        this.action = action;
    }

    public CacheRequest(String action, ImmutableMap param) {
        super(action, param);
        this.action = action;
    }

    @Override
    public ObjectRequest<T> run(RequestQueue queue, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        Pair<T, Boolean> p = onCache(cacheContainer);
        // A cached value reaches the listener at once and marks the state finished, before any
        // network reply arrives.
        if (p.first != null) {
            listener.onResponse(p.first);
            stateFinish(true, p.first);
        }
        // When the flag is false, the request still goes out, and the listener may then be called
        // a second time with fresh data.
        if (!p.second) {
            super.run(queue, listener, errorListener);
        }
        return this;
    }

    public Pair<T, Boolean> onCache(CacheProvider cacheContainer) {
        return cacheContainer.loadCache(action, (Class<T>)mTypeOfCls);

    }

    @Override
    protected void onSuccess(T response) {
        // Saves each successful reply under action so the next run can serve it first.
        cacheContainer.updateCache(action, response);
    }
}
