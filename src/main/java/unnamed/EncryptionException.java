package unnamed;

/**
 * A value could not be encrypted or wrapped for storage or sync.
 */
public class EncryptionException extends Exception {
    public EncryptionException() {
    }

    public EncryptionException(Throwable cause) {
        super(cause);
    }
}
