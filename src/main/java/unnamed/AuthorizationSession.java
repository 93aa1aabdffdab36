package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.welnezo.finanzassistent.core.App;

/**
 * A running state machine over a StateFlow. Events move it from state to state; handlers registered
 * under a StateTransitionKey run when a state is entered or left, event handlers run for each
 * handled event, and listeners hear every transition. Events are handled one at a time on
 * workHandler (inline when it is not set); listeners are called on callbackHandler.
 */
public class AuthorizationSession {
    public final StateFlow flow;
    public volatile NamedItem currentState;
    public Handler workHandler;
    public Handler callbackHandler;
    /** The delayed event still to come; clearing it drops that event. */
    public volatile Runnable pendingTask;
    public Object transactionParams;
    public Object transactionContext;

    public final Map<StateTransitionKey<AuthorizationSession>, List<ItemHandler>> stateHandlers = new HashMap<>();
    public final Map<StatusEvent, List<ValueDeliverer>> eventHandlers = new HashMap<>();
    public final List<ItemHandler> listeners = new ArrayList<>();
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public boolean draining;

    public AuthorizationSession(StateFlow flow) {
        this.flow = flow;
    }

    public NamedItem getCurrentState() {
        return currentState;
    }

    public boolean isFinished() {
        NamedItem state = currentState;
        return state != null && flow.isFinalState(state);
    }

    public synchronized void addHandler(StateTransitionKey.TransitionType type, AuthorizationSession session, NamedItem state, ItemHandler handler) {
        StateTransitionKey<AuthorizationSession> key = new StateTransitionKey<>(type, session, state);
        List<ItemHandler> list = stateHandlers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            stateHandlers.put(key, list);
        }
        list.add(handler);
    }

    public synchronized void addHandler(StatusEvent event, ValueDeliverer handler) {
        List<ValueDeliverer> list = eventHandlers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            eventHandlers.put(event, list);
        }
        list.add(handler);
    }

    public synchronized void addListener(ItemHandler listener) {
        listeners.add(listener);
    }

    /** Clears any state of an earlier run, so that start enters the start state afresh. */
    public synchronized void prepare() {
        currentState = null;
        pendingTask = null;
    }

    /** Enters the flow's start state. */
    public void start() {
        run(new Runnable() {
            @Override
            public void run() {
                enter(null, flow.startState, null);
            }
        });
    }

    public void handleEvent(final StatusEvent event) {
        run(new Runnable() {
            @Override
            public void run() {
                process(event);
            }
        });
    }

    /** Handles the event after delayMs, unless pendingTask is cleared or replaced before. */
    public void handleEventDelayed(final StatusEvent event, long delayMs) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (pendingTask != this)
                    return;
                pendingTask = null;
                process(event);
            }
        };
        pendingTask = task;
        Handler handler = workHandler != null ? workHandler : new Handler(Looper.getMainLooper());
        handler.postDelayed(task, delayMs);
    }

    /**
     * Runs the task on workHandler, or inline; a task raised while another runs (an event fired by
     * a handler) waits until that one is done, so transitions never interleave.
     */
    public void run(Runnable task) {
        if (workHandler != null && workHandler.getLooper() != Looper.myLooper()) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    AuthorizationSession.this.run(task);
                }
            });
            return;
        }
        synchronized (this) {
            queue.add(task);
            if (draining)
                return;
            draining = true;
        }
        while (true) {
            Runnable next;
            synchronized (this) {
                next = queue.poll();
                if (next == null) {
                    draining = false;
                    return;
                }
            }
            next.run();
        }
    }

    public void process(StatusEvent event) {
        NamedItem from = currentState;
        if (from == null || flow.isFinalState(from))
            return;
        List<ValueDeliverer> deliverers = eventHandlers.get(event);
        if (deliverers != null) {
            for (ValueDeliverer deliverer : new ArrayList<>(deliverers))
                deliverer.deliver(this, event);
        }
        NamedItem to = flow.transitions.get(new TransferEntry<>(from, event));
        if (to == null)
            to = flow.transitions.get(new TransferEntry<NamedItem, StatusEvent>(null, event));
        if (to == null)
            return;
        runHandlers(StateTransitionKey.TransitionType.STATE_LEAVE, from, from, to, event);
        runHandlers(StateTransitionKey.TransitionType.ANY_STATE_LEAVE, null, from, to, event);
        App.getEventBus().post(new Event3(StateTransitionKey.TransitionType.STATE_LEAVE, this, from));
        enter(from, to, event);
    }

    public void enter(final NamedItem from, final NamedItem to, final StatusEvent event) {
        currentState = to;
        runHandlers(StateTransitionKey.TransitionType.STATE_ENTER, to, from, to, event);
        runHandlers(StateTransitionKey.TransitionType.ANY_STATE_ENTER, null, from, to, event);
        if (flow.isFinalState(to))
            runHandlers(StateTransitionKey.TransitionType.FINAL_STATE_ENTER, null, from, to, event);
        App.getEventBus().post(new Event3(StateTransitionKey.TransitionType.STATE_ENTER, this, to));
        final List<ItemHandler> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (ItemHandler listener : current)
                    listener.apply(AuthorizationSession.this, from, to, event);
            }
        };
        if (callbackHandler != null)
            callbackHandler.post(notify);
        else
            notify.run();
    }

    public void runHandlers(StateTransitionKey.TransitionType type, NamedItem state, NamedItem from, NamedItem to, StatusEvent event) {
        List<ItemHandler> list;
        synchronized (this) {
            list = stateHandlers.get(new StateTransitionKey<AuthorizationSession>(type, this, state));
            list = list == null ? null : new ArrayList<>(list);
        }
        if (list != null) {
            for (ItemHandler handler : list)
                handler.apply(this, from, to, event);
        }
    }
}
