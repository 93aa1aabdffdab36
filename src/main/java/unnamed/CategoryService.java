package unnamed;

/**
 * Starts the upload of queued sync events (start) or the clean-up run (clear).
 */
public interface CategoryService {
    void start();

    void clear();
}
