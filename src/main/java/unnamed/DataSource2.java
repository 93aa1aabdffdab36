package unnamed;

/**
 * Each fetch delivers its outcome through the given continuation.
 */
public interface DataSource2 {
    Object fetchSession(Continuation2<? super FetchResult> continuation);

    Object fetchBalance(Continuation2<? super TeaserUrlResult> continuation);

    Object fetchProfile(Continuation2<? super FetchResult> continuation);

    Object fetchSettings(Continuation2<? super DashboardFeed> continuation);

    void clearCache();
}
