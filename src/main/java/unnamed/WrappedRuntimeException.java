package unnamed;

public final class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(Throwable cause) {
        super(cause);
        // Rejects a null cause after super has already stored it.
        Intrinsics.j(cause, "cause");
    }
}
