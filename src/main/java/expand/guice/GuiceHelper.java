/*
 * Static entry point that holds one injector. init builds it from DefaultModule plus the app's
 * modules, and the bind methods inject an object's members and bind its views with ButterKnife.
 */
package expand.guice;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Singleton;

@Singleton
public class GuiceHelper {
    private static GuiceHelper sInst = new GuiceHelper();
    private Injector injector;
    private GuiceHelper() {
    }
    public static void init(Application application, com.google.inject.Module... modules) {
        // App modules go into a child injector, so they can depend on DefaultModule's bindings.
        // init must run before any other method, since the injector is null until then.
        sInst.injector = Guice.createInjector(new DefaultModule(application)).createChildInjector(modules);
    }
    public static void bind(Object obj) {
        sInst.injector.injectMembers(obj);
        // Only activities, dialogs and views get view binding here; any other object gets member
        // injection alone.
        if (obj instanceof Activity)
            ButterKnife.bind((Activity) obj);
        else if (obj instanceof Dialog)
            ButterKnife.bind((Dialog) obj);
        else if (obj instanceof View)
            ButterKnife.bind((View) obj);
    }
    public static <T> T instance(Class<T> cls) {
        return sInst.injector.getInstance(cls);
    }

    public static void bind(Fragment fragment, View root) {
        // Views are bound before members are injected here, the reverse of the order in
        // bind(Object).
        ButterKnife.bind(fragment, root);
        sInst.injector.injectMembers(fragment);
    }
    public static void bind(Object holder, View root) {
        ButterKnife.bind(holder, root);
        sInst.injector.injectMembers(holder);
    }
}
