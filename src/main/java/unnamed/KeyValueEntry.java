package unnamed;

import javax.annotation.Nonnull;

/**
 * Holds information about one key value pair.
 */
public abstract class KeyValueEntry {

    /**
     * The key of the pair.
     */
    @Nonnull
    public abstract String getKey();

    /**
     * The value of the pair.
     */
    @Nonnull
    public abstract String getValue();

}
