/*
 * Guice module that supplies Android framework objects to the injector built in GuiceHelper. A
 * static table maps manager classes to system service names, and each class is bound to the
 * application's service. The constructor installs activity lifecycle callbacks that keep a weak
 * reference to the foreground activity. The Context, Activity, ContentResolver and AssetManager
 * bindings read that reference at each lookup. Per-context singletons such as the Volley request
 * queue live in a ContextScope, which the destroy callback empties, so configure must run before
 * any activity is destroyed.
 */
package expand.guice;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.google.inject.AbstractModule;
import com.google.inject.Provider;

import expand.guice.inject.ContextScope;
import expand.guice.inject.ContextScopedSystemServiceProvider;
import expand.guice.inject.ContextSingleton;
import expand.guice.inject.SharedPreferencesProvider;
import expand.guice.inject.SystemServiceProvider;
import expand.guice.util.Ln;
import expand.guice.util.LnImpl;
import expand.guice.util.LnInterface;
import expand.volley.DiskCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DefaultModule extends AbstractModule {

    /**
     * Maps each manager class to its service name; configure binds every entry to the
     * application-level service.
     */
    private static Map<Class, String> mapSystemSericeClassToName = new HashMap<>();
    protected Application application;

    protected ContextScope contextScope;
    /**
     * Holds the most recently created, started or resumed activity, weakly so a finished activity
     * can still be collected; it is null when none is in front.
     */
    protected WeakReference<Activity> current;

    static {
        mapSystemSericeClassToName.put(LocationManager.class, Context.LOCATION_SERVICE);
        mapSystemSericeClassToName.put(WindowManager.class, Context.WINDOW_SERVICE);
        mapSystemSericeClassToName.put(ActivityManager.class, Context.ACTIVITY_SERVICE);
        mapSystemSericeClassToName.put(PowerManager.class, Context.POWER_SERVICE);
        mapSystemSericeClassToName.put(AlarmManager.class, Context.ALARM_SERVICE);
        mapSystemSericeClassToName.put(NotificationManager.class, Context.NOTIFICATION_SERVICE);
        mapSystemSericeClassToName.put(KeyguardManager.class, Context.KEYGUARD_SERVICE);
        mapSystemSericeClassToName.put(Vibrator.class, Context.VIBRATOR_SERVICE);
        mapSystemSericeClassToName.put(ConnectivityManager.class, Context.CONNECTIVITY_SERVICE);
        mapSystemSericeClassToName.put(WifiManager.class, Context.WIFI_SERVICE);
        mapSystemSericeClassToName.put(InputMethodManager.class, Context.INPUT_METHOD_SERVICE);
        mapSystemSericeClassToName.put(SensorManager.class, Context.SENSOR_SERVICE);
        mapSystemSericeClassToName.put(TelephonyManager.class, Context.TELEPHONY_SERVICE);
        mapSystemSericeClassToName.put(AudioManager.class, Context.AUDIO_SERVICE);
        // DownloadManager exists only from API level 9, so older devices get no binding for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            mapSystemSericeClassToName.put(DownloadManager.class, Context.DOWNLOAD_SERVICE);
    }

    public DefaultModule(Application application) {
        this.application = application;
        // Registering here rather than in configure starts activity tracking as soon as the module
        // exists.
        this.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Create, start and resume each make the activity current, so the latest activity
                // to reach any of them wins.
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The reference is cleared only while the pausing activity is still the current
                // one; if another activity already took over, its reference survives.
                if (current != null && current.get() == activity)
                    current = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (current != null && current.get() == activity)
                    current = null;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Fetching through the scope with the activity as forced context yields that
                // activity's queue, created on demand if it had none, rather than the queue of
                // whatever context is current.
                RequestQueue queue = contextScope.getInstance(activity, RequestQueue.class);
                // A filter that accepts every request cancels all pending work before the queue's
                // dispatchers are stopped.
                queue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                queue.stop();
                // Dropping the scope entry releases every context-singleton held for this
                // activity.
                contextScope.removeContext(activity);
                if (current != null && current.get() == activity)
                    current = null;
            }
        });

    }

    private Context getContext() {
        // Falls back to the application whenever no activity is current or its reference has been
        // cleared.
        return current != null && current.get() != null ? current.get() : application;
    }



    private <T> void bindSystemService(Class<T> c, String androidServiceName) {
        // The provider is unscoped and tied to the application, so each injection asks the
        // application for the service again, whatever activity is current.
        bind(c).toProvider(new SystemServiceProvider(application, androidServiceName));
    }

    @Override
    protected void configure() {
        // The scope is stored in the field so that the destroy callback and the ContextSingleton
        // bindings share one instance.
        contextScope = new ContextScope();
        bindScope(ContextSingleton.class, contextScope);
        bind(ContextScope.class).toInstance(contextScope);
        bind(Application.class).toInstance(application);

        //常用
        bind(Resources.class).toInstance(application.getResources());
        // Unscoped, so every injection gets a new Handler that posts to the main thread.
        bind(Handler.class).toProvider(new Provider<Handler>() {
            @Override
            public Handler get() {
                return new Handler(Looper.getMainLooper());
            }
        });
        for (Map.Entry<Class, String> entry : mapSystemSericeClassToName.entrySet())
            bindSystemService(entry.getKey(), entry.getValue());
        // Resolved at each injection rather than at configure time: an object injected while an
        // activity is current gets that activity, otherwise the application.
        bind(Context.class).toProvider(new Provider<Context>() {
            @Override
            public Context get() {
                return getContext();
            }
        });

        bind(Activity.class).toProvider(new Provider<Activity>() {
            @Override
            public Activity get() {
                // Yields null when no activity is current or its reference was cleared.
                return current != null ? current.get() : null;
            }
        });
        bind(SharedPreferences.class).toProvider(SharedPreferencesProvider.class);
        bind(ContentResolver.class).toProvider(new Provider<ContentResolver>() {
            @Override
            public ContentResolver get() {
                return getContext().getContentResolver();
            }
        });
        bind(AssetManager.class).toProvider(new Provider<AssetManager>() {
            @Override
            public AssetManager get() {
                return getContext().getAssets();
            }
        });
        bind(RequestQueue.class).toProvider(new Provider<RequestQueue>() {
            @Override
            public RequestQueue get() {
                // Each queue gets its own HttpURLConnection-based network stack and takes its
                // cache from the injector's DiskCache binding.
                Network network = new BasicNetwork(new HurlStack());
                // The third argument gives the queue 8 network dispatcher threads.
                RequestQueue queue = new RequestQueue(GuiceHelper.instance(DiskCache.class), network, 8);
                // The queue is started before it is handed out, so added requests dispatch at
                // once; the ContextSingleton scope makes this provider run once per context.
                queue.start();
                return queue;
            }
        }).in(ContextSingleton.class);
        // These two providers receive the Context binding's provider instead of the application,
        // so they can ask whichever context is current at lookup time.
        Provider<Context> contextProvider = getProvider(Context.class);
        bind(LayoutInflater.class).toProvider(new ContextScopedSystemServiceProvider(contextProvider, Context.LAYOUT_INFLATER_SERVICE));
        bind(SearchManager.class).toProvider(new ContextScopedSystemServiceProvider(contextProvider, Context.SEARCH_SERVICE));

        //日志
        bind(LnInterface.class).to(LnImpl.class);
        // Ln's static injection points are filled when the injector is created, using the LnImpl
        // binding above.
        requestStaticInjection(Ln.class);
    }
}
