/*
 * Reproduces a race in UIL.VolleyLoader, where the request queue answers from its disk cache
 * before getStream starts waiting. An entry is planted under the request's key, and the queue's
 * add is slowed so the answer lands while add is still running. getStream runs on its own thread
 * so the test can bound the wait at five seconds.
 */
package expand.imageloader;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.google.common.io.ByteStreams;

import expand.volley.DiskCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UILTest {
    /** An image seen before: the queue answers it from its cache before the loader starts waiting, and the loader still gets it. */
    @Test
    public void volleyLoaderGetsAnImageTheCacheAnswersAtOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:9/img/seen.png";
        byte[] png = {1, 2, 3};
        DiskCache cache = new DiskCache(app);
        cache.initialize();
        Cache.Entry seen = new Cache.Entry();
        seen.data = png;
        // The maximal ttl and softTtl keep the entry from expiring or needing a refresh, so the
        // queue answers from the cache.
        seen.ttl = seen.softTtl = Long.MAX_VALUE;
        seen.responseHeaders = new HashMap<>();
        cache.put(Request.Method.GET + ":" + url, seen); // Volley's cache key
        RequestQueue queue = new RequestQueue(cache, new BasicNetwork(new HurlStack())) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                super.add(request);
                try {
                    Thread.sleep(300); // the cache answers while the loader is still here
                } catch (InterruptedException e) {
                }
                return request;
            }
        };
        queue.start();
        FutureTask<InputStream> load = new FutureTask<>(
                () -> new UIL.VolleyLoader(app).getStream(url, UIL.Queue(queue).build().getExtraForDownloader()));
        Thread loader = new Thread(load);
        // Daemon, so a loader stuck waiting cannot keep the test JVM running.
        loader.setDaemon(true);
        loader.start();
        try {
            assertArrayEquals(png, ByteStreams.toByteArray(load.get(5, TimeUnit.SECONDS)));
        } finally {
            // Stopping in finally ends the queue's threads even when the bytes differ or the wait
            // times out.
            queue.stop();
        }
    }
}
