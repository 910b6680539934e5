/*
 * Applies one asset font to every TextView the app inflates through its activities'
 * LayoutInflaters. regist loads the Typeface once and registers an instance for activity lifecycle
 * events. When each activity is created, setFontFactory installs a FontFactory on that activity's
 * LayoutInflater. The factory builds each view itself and sets the shared Typeface on any
 * TextView, including subclasses such as Button and EditText; views inflated before that callback
 * keep their font.
 */
package expand.widget.font;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

public class SystemFontConfig implements Application.ActivityLifecycleCallbacks {

    //统一设置app字体
    public static void regist(Application app, String fontPath) {
        app.registerActivityLifecycleCallbacks(new SystemFontConfig(app, fontPath));
    }

    private final Typeface typeFace;

    private SystemFontConfig(Application app, String fontPath) {
        // Typeface.createFromAsset throws if the path is not a readable font asset, so a bad
        // fontPath already fails inside regist.
        this.typeFace = Typeface.createFromAsset(app.getAssets(), fontPath);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setFontFactory(activity);
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {

    }

    public void onActivityPaused(Activity activity) {

    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    private void setFontFactory(Activity activity) {
        LayoutInflater lif = activity.getLayoutInflater();
        try {
            // LayoutInflater.setFactory throws IllegalStateException once a factory has been set.
            // Clearing the private mFactorySet flag by reflection lets setFactory run again when
            // the activity already installed one. A failure here is swallowed and the next step
            // still tries.
            Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
            field.setAccessible(true);
            field.set(lif, false);
        } catch (Exception e) {
            e.toString();
        }
        try {
            lif.setFactory(new FontFactory(lif));
        } catch (Exception e) {
            e.toString();
        }
    }

    private class FontFactory implements LayoutInflater.Factory {
        LayoutInflater inflater;

        public FontFactory(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            View view;
            try {
                // Names without a dot are tried under android.widget. A framework view from
                // another package, such as View or ViewStub, then fails to load, and the catch
                // returns null.
                if (-1 == name.indexOf('.')) {
                    view = inflater.createView(name, "android.widget.", attrs); // TextView, Button, EditText...
                } else {
                    view = inflater.createView(name, null, attrs);
                }
                if (view instanceof TextView) {
                    ((TextView) view).setTypeface(typeFace);
                }
            } catch (Exception e) {
                // Returning null makes LayoutInflater fall back to its own view creation, so a
                // failure here loses only the font, not the view.
                view = null;
            }
            return view;
        }
    }
}
