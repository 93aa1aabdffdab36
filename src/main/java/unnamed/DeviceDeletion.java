package unnamed;

/**
 * Removing this device from the sync server (NetworkRequester.deleteRequest).
 */
public interface DeviceDeletion {

    /** Told once: onSuccess on status 204, otherwise onError with the exception or the status. */
    interface Callback {
        void onSuccess();

        void onError(AmountParseException exception, Integer code);
    }
}
