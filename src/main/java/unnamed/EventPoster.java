/*
 * Delivers one event to an EventBus's subscriptions and is recycled through a shared pool: obtain
 * takes or creates an instance and fills it, and run dispatches, then clears it and returns it.
 * dispatch collects the event class with its superclasses and their declared interfaces, caches
 * that set per class, and calls each live subscription for those classes, optionally limited to
 * one subscriber and routed by its Dispatch thread mode. An event nobody receives is reposted once
 * as a NoSubscriberEvent.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import de.welnezo.finanzassistent.core.App;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Pooled runnable that delivers one event to the matching subscriptions of an {@link EventBus}.
 */
public class EventPoster implements Runnable {

    /**
     * A concurrent queue, so obtain and run may touch the pool from separate threads without
     * locking.
     */
    public static final Queue<EventPoster> pool = new ConcurrentLinkedQueue<EventPoster>();

    public EventBus bus = null;
    public Object event = null;
    public Object subscriber = null;

    public static EventPoster obtain(final EventBus bus, final Object event, final Object subscriber) {
        EventPoster instance = EventPoster.pool.poll();
        if (instance == null) {
            instance = new EventPoster();
        }

        instance.bus = bus;
        instance.event = event;
        instance.subscriber = subscriber;

        return instance;
    }

    public void dispatch() {
        Class<?> eventType = this.event.getClass();
        Set<Class<?>> classes;
        synchronized (EventBus.hierarchyCache) {
            classes = EventBus.hierarchyCache.get(eventType);
        }
        // On a miss the set is built outside the lock; two threads may both build it, and the
        // later put replaces an equal set.
        if (classes == null) {
            // superclasses are walked, interfaces are only taken from each visited class
            classes = new HashSet<Class<?>>();
            final LinkedList<Class<?>> pending = new LinkedList<Class<?>>();
            pending.add(eventType);
            while (!pending.isEmpty()) {
                final Class<?> current = pending.remove(0);
                classes.add(current);
                final Class<?> superclass = current.getSuperclass();
                if (superclass != null) {
                    pending.add(superclass);
                }
                Collections.addAll(classes, current.getInterfaces());
            }
            synchronized (EventBus.hierarchyCache) {
                EventBus.hierarchyCache.put(eventType, classes);
            }
        }

        boolean dispatched = false;
        for (final Class<?> clazz : classes) {
            for (final Subscription subscription : this.bus.getSubscriptions(clazz)) {
                final Object subscriber = subscription.subscriberRef.get();
                // Skips subscribers whose weak reference was cleared and, when a target subscriber
                // was given, every other subscriber.
                if (subscriber == null || this.subscriber != null && subscriber != this.subscriber) {
                    continue;
                }
                switch (subscription.method.getAnnotation(Dispatch.class).thread()) {
                    // Called synchronously on the thread running dispatch.
                    case DISPATCHER:
                        subscription.invoke(this.event);
                        break;
                    case UI:
                        EventBus.mainHandler.post(EventRunnables.create(subscription, this.event));
                        break;
                    case BACKGROUND:
                        App.runInBackground(EventRunnables.create(subscription, this.event));
                        break;
                    case AS_REGISTERED:
                        Handler handler = null;
                        // Uses the handler of the looper the subscriber was registered on; if that
                        // looper is gone or has no handler, the call goes to the background runner
                        // instead.
                        final WeakReference<Looper> looperRef = EventBus.subscriberLoopers.get(subscriber);
                        if (looperRef != null) {
                            final Looper looper = looperRef.get();
                            if (looper != null) {
                                handler = EventBus.looperHandlers.get(looper);
                            }
                        }
                        if (handler != null) {
                            handler.post(EventRunnables.create(subscription, this.event));
                        } else {
                            App.runInBackground(EventRunnables.create(subscription, this.event));
                        }
                        break;
                }
                // Set as soon as a subscription is scheduled, even if it has not run yet.
                dispatched = true;
            }
        }
        // The instanceof check stops recursion: a NoSubscriberEvent with no listener is dropped,
        // so at most one extra dispatch happens, still limited to the target subscriber if one was
        // given.
        if (!dispatched && !(this.event instanceof NoSubscriberEvent)) {
            this.event = new NoSubscriberEvent(this.bus, this.event);
            dispatch();
        }
    }

    @Override
    public void run() {
        dispatch();

        // References are cleared before pooling so a pooled instance does not keep the bus, event
        // or subscriber reachable.
        bus = null;
        event = null;
        subscriber = null;
        EventPoster.pool.add(this);
    }

}
