/*
 * Loads a LoadResult once and keeps it in value; listeners that ask before it exists wait in
 * pendingCallbacks while onLoad runs.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedList;

public abstract class LoaderBase<T extends LoadResult> {
    public final TypedMarker<T> stateCallback = new CompletionNotifier(this);
    public LinkedList<Callback> pendingCallbacks;
    public Bundle savedState;
    public T value;

    public final void load(final Bundle args, final Callback listener) {
        // A cached result is delivered at once and no load starts.
        if (value != null) {
            listener.onReady(value);
            return;
        }
        if (pendingCallbacks == null) {
            pendingCallbacks = new LinkedList<>();
        }
        pendingCallbacks.add(listener);
        if (args != null) {
            // The first args are cloned so later putAll calls leave the caller's Bundle alone;
            // later args merge in, overwriting equal keys.
            if (savedState == null) {
                savedState = (Bundle) args.clone();
            } else {
                savedState.putAll(args);
            }
        }
        onLoad(stateCallback);
    }

    public abstract void onLoad(TypedMarker<T> callback);

    public final void dropCallbacksAbove(final int state) {
        // Pops from the tail while the last callback's state is at least the given one, stopping
        // at the first lower one; load must have run first, or the list is still null.
        while (!pendingCallbacks.isEmpty() && pendingCallbacks.getLast().getState() >= state) {
            pendingCallbacks.removeLast();
        }
    }

    public interface Callback {
        int getState();

        void onReady(LoadResult result);
    }
}
