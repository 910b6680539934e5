// Stand-in for LeanCloud's AVQuery: finds saved objects of a class in the in-process store by equal fields (as fresh objects).
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AVQuery<T extends AVObject> {
    private final Class<T> clazz;
    private final Map<String, Object> equal = new HashMap<>();
    private int limit = Integer.MAX_VALUE;

    AVQuery(Class<T> clazz) {
        this.clazz = clazz;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        equal.put(key, value);
        return this;
    }

    public AVQuery<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public void findInBackground(final FindCallback<T> callback) {
        final List<T> found = new ArrayList<>();
        synchronized (AVObject.STORE) {
            List<Map<String, Object>> saved = AVObject.STORE.get(AVObject.className(clazz));
            for (Map<String, Object> o : saved == null ? new ArrayList<Map<String, Object>>() : saved) {
                if (found.size() == limit) break;
                boolean match = true;
                for (Map.Entry<String, Object> e : equal.entrySet()) match &= Objects.equals(o.get(e.getKey()), e.getValue());
                if (match) found.add(fetched(o));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.done(found, null));
    }

    private T fetched(Map<String, Object> saved) {
        try {
            T o = clazz.getDeclaredConstructor().newInstance();
            o.data.putAll(saved);
            o.saved = saved;
            return o;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
