package unnamed;

/**
 * Views that show whether the data is being refreshed.
 */
public final class RefreshSupport {

    private RefreshSupport() {
    }

    /** Told the refreshing state when it changes. */
    public interface RefreshCallback {
        void setRefreshing2(boolean refreshing);
    }
}
