/*
 * Keeps a final reference to a MapDelegateImpl.IdleListener inside an InfoWindowAdapterStub
 * subclass.
 */
package unnamed;

/**
 * Holds a {@link MapDelegateImpl.IdleListener}.
 */
public final class ListenerAdapter extends InfoWindowAdapterStub {
    public final MapDelegateImpl.IdleListener listener;

    public ListenerAdapter(MapDelegateImpl.IdleListener listener) {
        this.listener = listener;
    }
}
