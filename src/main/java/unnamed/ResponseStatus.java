package unnamed;

/**
 * The status of a bank-server answer, as the import reads it (ErrorInfo is the one kind).
 */
public interface ResponseStatus {
    String getCode();
}
