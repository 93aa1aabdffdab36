package unnamed;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One subscriber method of a registered subscriber; the subscriber is held weakly.
 */
public final class Subscription {

    public final WeakReference<Object> subscriberRef;
    public final Method method;

    public Subscription(final Object subscriber, final Method method) {
        this.subscriberRef = new WeakReference<Object>(subscriber);
        this.method = method;
    }

    /**
     * Calls the method with the event, unless the subscriber was unregistered or collected.
     */
    public void invoke(final Object event) {
        final Object subscriber = this.subscriberRef.get();
        if (subscriber == null) {
            return;
        }
        try {
            this.method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            final Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
