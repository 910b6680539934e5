/*
 * Adapter registered on an event bus in place of a listener. One catch-all handler receives every
 * posted event and forwards it to the listener's handlers, which were collected at construction.
 */
package expand.guava;

import com.google.common.collect.Multimap;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

public class WeakSubscriber {
    private static final AnnotatedSubscriberFinder finder = new AnnotatedSubscriberFinder();
    WeakReference<Object> target;
    WeakReference<EventBus> bus;
    Multimap<Class<?>, EventSubscriber> subscribers;

    public WeakSubscriber(Object o,EventBus bus) {
        this.target = new WeakReference<>(o);
        this.bus = new WeakReference<>(bus);
        // The handler map is built once here, keyed by event class, and reused for every event.
        this.subscribers = finder.findAllSubscribers(o);
    }

    @Subscribe
    public void onSubscribe(Object o) throws InvocationTargetException {
        // A cleared target with a live bus means the listener was collected, so the wrapper
        // removes itself instead of dispatching.
        if (target.get() == null && bus.get() != null) {
            bus.get().unregister(this);
        } else {
            // Lookup uses the event's exact runtime class, so only handlers stored under that
            // class are called.
            Collection<EventSubscriber> methods = subscribers.get(o.getClass());
            if (methods != null && !methods.isEmpty()) {
                for (EventSubscriber m : methods) {
                    m.handleEvent(o);
                }
            }
        }
    }
}
