/*
 * Guice scope that keeps one instance per binding key per Android context. A scoped provider takes
 * its context from a one-shot override set by getInstance or, when none is set, from the
 * injector's Context binding. Objects are stored in a weakly keyed map, so entries can go once
 * their context is collected, and removeContext drops a context's objects explicitly.
 */
package expand.guice.inject;

import android.content.Context;

import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Scope;

import expand.guice.GuiceHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ContextScope implements Scope {
    private Context forceContext;
    protected Map<Context, Map<Key<?>, Object>> ScopedObjects = new WeakHashMap<>();
    public <T> T getInstance(Context context, Class<T> cls) {
        // While the override is set, scoped providers resolve against the given context instead of
        // the current one; it is cleared once the lookup returns.
        forceContext = context;
        T t = GuiceHelper.instance(cls);
        forceContext = null;
        return t;
    }
    @Override
    public <T> Provider<T> scope(final Key<T> key, final Provider<T> unscoped) {
        return new Provider<T>() {
            public T get() {
                // Locking on the class object serializes lookups across all scope instances and
                // keys.
                synchronized (ContextScope.class) {
                    Context context;
                    if (forceContext != null)
                        context = forceContext;
                    else
                        context = GuiceHelper.instance(Context.class);
                    Map<Key<?>, Object> objectsForScope = ScopedObjects.get(context);
                    if (objectsForScope == null) {
                        objectsForScope = new HashMap<>();
                        ScopedObjects.put(context, objectsForScope);
                    }

                    T current = (T) objectsForScope.get(key);
                    // The containsKey check lets a stored null count as cached, so a provider that
                    // returns null runs only once per context and key. For example, two
                    // RequestQueue lookups in one activity return the same queue, while a lookup
                    // from another activity builds a second one.
                    if (current == null && !objectsForScope.containsKey(key)) {
                        current = unscoped.get();
                        objectsForScope.put(key, current);
                    }
                    return current;
                }
            }
        };
    }

    public void removeContext(Context context) {
        synchronized (ContextScope.class) {
            Map<Key<?>, Object> objectsForScope = ScopedObjects.get(context);
            // A context with no stored objects is ignored.
            if (objectsForScope != null) {
                objectsForScope.clear();
                ScopedObjects.remove(context);
            }
        }
    }
}
