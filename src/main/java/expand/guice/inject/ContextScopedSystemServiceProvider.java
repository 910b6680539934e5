/*
 * Supplies an Android system service on each get() call, looking up the stored name on whatever
 * Context the provider returns at that moment and casting the result to T without a check.
 */
package expand.guice.inject;

import android.content.Context;

import com.google.inject.Provider;

public class ContextScopedSystemServiceProvider<T> implements Provider<T> {
    protected Provider<Context> contextProvider;
    protected String serviceName;

    public ContextScopedSystemServiceProvider(Provider<Context> contextProvider, String serviceName) {
        this.contextProvider = contextProvider;
        this.serviceName = serviceName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        return (T) contextProvider.get().getSystemService(serviceName);
    }
}
