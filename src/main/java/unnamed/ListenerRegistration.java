package unnamed;

/**
 * Holds a MapDelegateImpl.CameraCancelDelegate that the final field fixes at construction.
 */
public final class ListenerRegistration extends MarkerDragListenerStub {

    public final MapDelegateImpl.CameraCancelDelegate listener;

    public ListenerRegistration(MapDelegateImpl.CameraCancelDelegate listener) {
        this.listener = listener;
    }

}
