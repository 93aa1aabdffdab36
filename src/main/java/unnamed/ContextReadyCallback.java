/*
 * Turns a delivered MapDelegateImpl into a MapWrapper cached on the owner, and hands that wrapper
 * to the listener on every delivery.
 */
package unnamed;

import android.content.Context;

public class ContextReadyCallback implements ResourceReadyCallback {

    public final ContextHolder2 owner;
    public final DelegateListener listener;


    public ContextReadyCallback(ContextHolder2 owner, DelegateListener listener) {
        this.owner = owner;
        this.listener = listener;
    }


    @Override
    public void onResourceReady(MapDelegateImpl mapDelegateImpl) {
        // create the wrapper once, on first delivery
        if (owner.extra == null) {
            final Context context = owner.contextProvider.getContext();
            owner.extra = new MapWrapper(new RemoteResultWrapper(mapDelegateImpl), context);
        }
        // Called on every delivery with the wrapper built on the first one, even when a later
        // delegate differs.
        listener.onDelegateCreated(owner.extra);
    }
}
