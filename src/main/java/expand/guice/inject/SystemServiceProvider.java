/*
 * Guice provider that asks the application for a named Android system service on every get and
 * casts the result to T unchecked, so a mismatched name surfaces as a ClassCastException where the
 * value is used.
 */
package expand.guice.inject;

import android.app.Application;

import com.google.inject.Provider;

public class SystemServiceProvider<T> implements Provider<T> {

    protected Application application;
    protected String serviceName;

    public SystemServiceProvider(Application application, String serviceName) {
        this.serviceName = serviceName;
        this.application = application;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        return (T) application.getSystemService(serviceName);
    }
}
