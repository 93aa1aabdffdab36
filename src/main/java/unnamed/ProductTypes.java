package unnamed;

/**
 * Product types that the account lists leave out; compared case-insensitively by AccountRepository.
 */
public final class ProductTypes {

    /** Types excluded from account queries. */
    public static final String[] EXCLUDED_TYPES = {"BAC_DEPOT", "BAC_KREDIT", "BAC_BAUSPAR"};

    /** Types never shown in the account overview. */
    public static final String[] HIDDEN_TYPES = EXCLUDED_TYPES;
}
