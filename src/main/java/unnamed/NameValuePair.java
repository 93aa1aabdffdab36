package unnamed;

/**
 * A simple interface encapsulating a name/value pair.
 */
public interface NameValuePair {
    /**
     * Read-only pair; no setters are declared.
     */
    String getName();

    String getValue();
}
