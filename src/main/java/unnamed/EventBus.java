package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's event bus. Subscribers register objects whose one-argument methods carry
 * {@link Dispatch}; {@link #post(Object)} hands the event to an {@link EventPoster} on the bus's own
 * thread ({@link #handler}), which delivers it on the thread mode each method asks for.
 */
public class EventBus extends ThreadMode {

    /** Event class -> the classes and interfaces an event of it is delivered as. */
    public static final Map<Class<?>, Set<Class<?>>> hierarchyCache = new HashMap<Class<?>, Set<Class<?>>>();
    /** Subscriber -> the looper of the thread that registered it (for AS_REGISTERED). */
    public static final Map<Object, WeakReference<Looper>> subscriberLoopers =
            Collections.synchronizedMap(new WeakHashMap<Object, WeakReference<Looper>>());
    public static final Map<Looper, Handler> looperHandlers = new ConcurrentHashMap<Looper, Handler>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Handler of the dispatcher thread. */
    public final Handler handler;

    private final Map<Class<?>, List<Subscription>> subscriptions = new HashMap<Class<?>, List<Subscription>>();

    public EventBus() {
        final HandlerThread thread = new HandlerThread("EventBus");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public void register(final Object subscriber) {
        final Looper looper = Looper.myLooper();
        if (looper != null) {
            subscriberLoopers.put(subscriber, new WeakReference<Looper>(looper));
            if (!looperHandlers.containsKey(looper)) {
                looperHandlers.put(looper, new Handler(looper));
            }
        }
        synchronized (this.subscriptions) {
            unregisterLocked(subscriber);
            // An overriding method stands for the one it overrides.
            final Set<String> seen = new HashSet<String>();
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (final Method method : c.getDeclaredMethods()) {
                    final Class<?>[] params = method.getParameterTypes();
                    if (!method.isAnnotationPresent(Dispatch.class) || params.length != 1
                            || !seen.add(method.getName() + params[0].getName())) {
                        continue;
                    }
                    method.setAccessible(true);
                    List<Subscription> list = this.subscriptions.get(params[0]);
                    if (list == null) {
                        list = new ArrayList<Subscription>();
                        this.subscriptions.put(params[0], list);
                    }
                    list.add(new Subscription(subscriber, method));
                }
            }
        }
    }

    public void unregister(final Object subscriber) {
        synchronized (this.subscriptions) {
            unregisterLocked(subscriber);
        }
        subscriberLoopers.remove(subscriber);
    }

    private void unregisterLocked(final Object subscriber) {
        for (final List<Subscription> list : this.subscriptions.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                final Subscription subscription = list.get(i);
                final Object registered = subscription.subscriberRef.get();
                if (registered == null || registered == subscriber) {
                    // Cleared, so that deliveries already queued for it are dropped too.
                    subscription.subscriberRef.clear();
                    list.remove(i);
                }
            }
        }
    }

    public List<Subscription> getSubscriptions(final Class<?> eventType) {
        synchronized (this.subscriptions) {
            final List<Subscription> list = this.subscriptions.get(eventType);
            return list == null ? Collections.<Subscription>emptyList() : new ArrayList<Subscription>(list);
        }
    }

    public void post(final Object event) {
        this.handler.post(EventPoster.obtain(this, event, null));
    }

    /**
     * Dispatches the event on the calling thread; a non-null subscriber alone receives it.
     */
    public void deliver(final Object event, final Object subscriber) {
        EventPoster.obtain(this, event, subscriber).run();
    }
}
