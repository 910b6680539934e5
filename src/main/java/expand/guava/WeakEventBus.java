/*
 * Guava event bus that never registers a listener directly: it wraps each one in a WeakSubscriber,
 * which holds the listener through a weak reference and unregisters itself once that reference is
 * cleared.
 */
package expand.guava;

import com.google.common.eventbus.EventBus;

public class WeakEventBus extends EventBus {
    public WeakEventBus() {
    }

    public WeakEventBus(String identifier) {
        super(identifier);
    }

    @Override
    public void register(Object object)
    {
        super.register(new WeakSubscriber(object,this));
    }

    @Override
    public void unregister(Object object)
    {
        // Only wrapper objects can be removed, because the bus never held the original listener;
        // passing the listener itself throws.
        if (!(object instanceof WeakSubscriber)) throw new IllegalStateException("Auto unregist");
        super.unregister(object);
    }
}
