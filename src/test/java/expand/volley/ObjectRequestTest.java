/*
 * Queues three AccountReq.checkPCode requests and cancels them all before the queue starts. It
 * then checks that each error callback runs exactly once, on the main looper, with Volley's cancel
 * message.
 */
package expand.volley;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.module.AccountReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObjectRequestTest {
    /** As when a screen closes with its requests still queued: each is told once, on the main thread, that it was canceled. */
    @Test
    public void canceledRequestsEachTellTheirErrorOnTheMainThread() throws Exception {
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // Synchronized, so adds from threads other than the main one stay consistent.
        List<String> told = Collections.synchronizedList(new ArrayList<>());
        for (int i = 0; i < 3; i++) {
            // Each request gets its own number, so the recorded line names it: i = 2 gives a
            // number ending in 02.
            String phone = "861380000000" + i;
            AccountReq.checkPCode(phone).run(queue, null,
                    e -> told.add(phone + (Looper.myLooper() == Looper.getMainLooper() ? " main " : " other ") + e.getMessage()));
        }
        queue.cancelAll(r -> true);
        queue.start();
        // waitFor idles the main looper, which runs the delivered callbacks.
        Jobs.waitFor(() -> told.size() >= 3);
        queue.stop();
        // Sorted because the delivery order is not fixed.
        Collections.sort(told);
        assertEquals(List.of("8613800000000 main Request Canceled", "8613800000001 main Request Canceled",
                "8613800000002 main Request Canceled"), told);
    }
}
