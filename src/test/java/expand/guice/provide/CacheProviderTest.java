/*
 * Stores an object through CacheProvider.updateCache and reads it back with loadCache, which
 * answers a Pair of the object and a flag; right after storing, the flag is expected to be false.
 */
package expand.guice.provide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.util.Pair;

import expand.guice.GuiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheProviderTest {
    static class Brands {
        String version;
    }

    @Test
    public void storesAndLoadsBack() {
        GuiceHelper.init(RuntimeEnvironment.getApplication());
        // The CacheItem table is added to the database before the cache is fetched and written.
        GuiceHelper.instance(DBProvider.class).addTable(CacheProvider.CacheItem.class);
        CacheProvider cache = GuiceHelper.instance(CacheProvider.class);
        Brands b = new Brands();
        b.version = "7";
        cache.updateCache(b);
        Pair<Brands, Boolean> p = cache.loadCache(Brands.class);
        assertEquals("7", p.first.version);
        assertFalse(p.second);
    }
}
