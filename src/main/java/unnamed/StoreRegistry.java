package unnamed;

/**
 * Keeps the stores; StoreHost holds one of them.
 */
public interface StoreRegistry {

    interface StoreHost {
    }
}
