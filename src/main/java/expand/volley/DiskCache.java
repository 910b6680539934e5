/*
 * Volley disk cache bound as a Guice singleton and kept in a "volley" folder under the app cache
 * directory, with a limit of 500 * 1024 * 1024 = 524,288,000 bytes. It guards the directory scan
 * so that it runs once per instance, and it can report the current byte total.
 */
package expand.volley;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.lang.reflect.Field;

@Singleton
public class DiskCache extends DiskBasedCache {
    private boolean mInited = false;
    private boolean mIniting = false;

    public DiskCache(File rootDirectory) {
        super(rootDirectory);
    }

    public DiskCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }

    @Inject
    public DiskCache(Context context) {
        this(new File(context.getCacheDir(), "volley"), 500 * 1024 * 1024);
    }

    /**
     * The method is synchronized, so callers run one at a time. Only the first call that finds
     * neither flag set scans the directory, and later calls return once mInited is true.
     */
    @Override
    public synchronized void initialize() {
        if (mInited)
            return;
        if (mIniting) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            mIniting = true;
            super.initialize();
            mInited = true;
            notifyAll();
        }
    }

    /**
     * Reads DiskBasedCache's private mTotalSize by reflection; any failure to read it yields 0.
     */
    public long getTotalSize() {
        long l = 0;
        try {
            final Field field = DiskBasedCache.class.getDeclaredField("mTotalSize");
            field.setAccessible(true);
            l = (long) field.get(this);
        } catch (Exception e) {
        }
        return l;
    }
}
