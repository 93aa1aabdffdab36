package unnamed;

/**
 * A bank repository that keeps the source it wraps and the scheduler its results are delivered on.
 */
public class CachedBankRepository implements BankRepository {
    public final BankRepository source;
    public final Scheduler scheduler;

    public CachedBankRepository(BankRepository source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }
}
