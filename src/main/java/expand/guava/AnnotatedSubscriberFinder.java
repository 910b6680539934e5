/*
 * Walks the listener's class chain from its own class up to Object. For every @Subscribe method
 * with exactly one parameter, it maps that parameter's type to an EventSubscriber for the
 * listener, so one event type can map to several handlers.
 */
package expand.guava;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.eventbus.Subscribe;

import java.lang.reflect.Method;

/** Finds the @Subscribe methods of an object, non-public ones included. */
class AnnotatedSubscriberFinder {
    Multimap<Class<?>, EventSubscriber> findAllSubscribers(Object listener) {
        Multimap<Class<?>, EventSubscriber> subscribers = HashMultimap.create();
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Bridge methods are skipped so that only the declared method is registered.
                if (m.isAnnotationPresent(Subscribe.class) && !m.isBridge() && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    subscribers.put(m.getParameterTypes()[0], new EventSubscriber(listener, m));
                }
            }
        }
        return subscribers;
    }
}
