// Stand-in for LeanCloud's AVObject: an object of a small in-process store kept per class name (@AVClassName); saving stores a copy.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVObject {
    static final Map<String, List<Map<String, Object>>> STORE = new HashMap<>();

    final Map<String, Object> data = new HashMap<>();
    Map<String, Object> saved;

    public static <T extends AVObject> AVQuery<T> getQuery(Class<T> clazz) {
        return new AVQuery<>(clazz);
    }

    static String className(Class<?> clazz) {
        AVClassName name = clazz.getAnnotation(AVClassName.class);
        return name != null ? name.value() : clazz.getSimpleName();
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    /**
     * The save happens at once in process, whereas LeanCloud's saveEventually queues it for the
     * server.
     */
    public void saveEventually() {
        synchronized (STORE) {
            if (saved == null) STORE.computeIfAbsent(className(getClass()), k -> new ArrayList<>()).add(saved = new HashMap<>());
            saved.clear();
            saved.putAll(data);
        }
    }
}
