/*
 * Base of the three UI states declared here, Loading, Empty and Error. Each is a stateless
 * subclass with a shared INSTANCE, but their public constructors allow further instances.
 */
package unnamed;

public abstract class UiState {

    public UiState() {}

    public static final class Loading extends UiState {
        public static final Loading INSTANCE = new Loading();

        public Loading() {}
    }

    public static final class Empty extends UiState {
        public static final Empty INSTANCE = new Empty();

        public Empty() {}
    }

    public static final class Error extends UiState {
        public static final Error INSTANCE = new Error();

        public Error() {}
    }
}
