/*
 * Wraps one handler method and its listener, and invokes the method reflectively with each event.
 * Once the listener has been garbage-collected, events are silently dropped.
 */
package expand.guava;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** One @Subscribe method; holds its target weakly, as WeakSubscriber does. */
class EventSubscriber {
    private final WeakReference<Object> target;
    private final Method method;

    EventSubscriber(Object target, Method method) {
        this.target = new WeakReference<>(target);
        this.method = method;
    }

    public void handleEvent(Object event) throws InvocationTargetException {
        Object t = target.get();
        if (t == null) return;
        try {
            method.invoke(t, event);
        } catch (IllegalAccessException e) {
            // AnnotatedSubscriberFinder makes each method accessible before wrapping it, so an
            // access failure here is treated as impossible.
            throw new AssertionError(e);
        }
    }
}
