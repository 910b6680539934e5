/*
 * Checks that WeakEventBus calls a registered listener's @Subscribe method only for events of its
 * parameter type: the Integer post finds no subscriber, so the list holds just the string.
 */
package expand.guava;

import static org.junit.Assert.assertEquals;

import com.google.common.eventbus.Subscribe;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WeakEventBusTest {
    static class Listener {
        List<String> got = new ArrayList<>();

        @Subscribe
        void on(String s) {
            got.add(s);
        }
    }

    @Test
    public void deliversToRegisteredSubscriber() {
        WeakEventBus bus = new WeakEventBus("test");
        Listener l = new Listener();
        bus.register(l);
        bus.post("hello");
        bus.post(1);
        assertEquals(List.of("hello"), l.got);
    }
}
