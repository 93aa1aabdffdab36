package unnamed;

/**
 * A sync step that runs the data import: it is told how many accounts the import has updated so
 * far, and when the import is done.
 */
public interface PageProgressCallback {
    void updatePageRange(int start, int limit);

    void loadFirstPage();
}
