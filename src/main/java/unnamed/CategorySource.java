package unnamed;

/**
 * Source to know if Category is changed manually or by System Rule or User Rule
 *
 */
public enum CategorySource {
    UNCATEGORIZED(0),
    MANUAL(1),
    USER_RULE(2),
    SYSTEM_RULE(3);

    /**
     * The codes match declaration order here, but code is stored separately from the ordinal.
     */
    public int code;

    CategorySource(int code) {
        this.code = code;
    }
}
