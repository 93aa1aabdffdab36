package unnamed;

/**
 * Receives the running sync step's progress; SyncViewModel mirrors it into currentProgress and
 * maxProgress.
 */
public interface ProgressListener {
    void onProgress(int progress, int max);
}
