package unnamed;

/**
 * The disk cache; Writer writes one entry into it.
 */
public interface CacheStore {

    interface Writer {
    }
}
