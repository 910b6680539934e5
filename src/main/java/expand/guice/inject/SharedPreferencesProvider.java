/*
 * Supplies the application's default SharedPreferences, using the injected Application as the
 * context, so injection must happen before get() is called.
 */
package expand.guice.inject;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class SharedPreferencesProvider implements Provider<SharedPreferences> {
    @Inject
    protected Application application;

    @Override
    public SharedPreferences get() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }
}
