package unnamed;

import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Shared state of the settings import: the lock that login, sync and logout take in turn, whether
 * an import of the settings is still pending, and the id and status that crash reports carry.
 */
public class ImportSettingsService {
    public final ReentrantLock lock = new ReentrantLock();
    public final String id = UUID.randomUUID().toString();
    public volatile boolean importPending;
    public volatile boolean onboardingShown;
    public volatile String status = "idle";

    /** Runs the pending settings import under the lock; called before each login. */
    public void execute() {
        lock.lock();
        try {
            status = importPending ? "imported" : "nothing pending";
            importPending = false;
        } finally {
            lock.unlock();
        }
    }

    public void clearPending() {
        lock.lock();
        try {
            importPending = false;
            status = "cleared";
        } finally {
            lock.unlock();
        }
    }
}
