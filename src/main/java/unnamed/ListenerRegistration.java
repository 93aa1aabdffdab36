package unnamed;

/**
 * Holds a CameraController.CameraCancelDelegate that the final field fixes at construction.
 */
public final class ListenerRegistration extends MarkerDragListenerStub {

    public final CameraController.CameraCancelDelegate listener;

    public ListenerRegistration(CameraController.CameraCancelDelegate listener) {
        this.listener = listener;
    }

}
