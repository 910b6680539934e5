/*
 * Under Robolectric, checks two answers of GuiceHelper.instance: null for an activity once it has
 * been paused, and the same object on each call for a @ContextSingleton type built through a
 * ProfileProvider.
 */
package expand.guice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.google.inject.ProvidedBy;

import expand.guice.inject.ContextSingleton;
import expand.guice.provide.ProfileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuiceHelperTest {
    @ContextSingleton
    @ProvidedBy(Draft.Provider.class)
    public static class Draft {
        public static class Provider extends ProfileProvider<Draft> { }
    }

    @Test
    public void activityAfterItPausedIsNone() {
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertNull(GuiceHelper.instance(Activity.class));
    }

    @Test
    public void profileOfAContextScopedTypeIsOnePerContext() {
        Draft d = GuiceHelper.instance(Draft.class);
        assertNotNull(d);
        assertSame(d, GuiceHelper.instance(Draft.class));
    }
}
