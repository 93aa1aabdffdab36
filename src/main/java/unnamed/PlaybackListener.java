/*
 * Callbacks for playback events: ready, seek to a position, an unrecoverable error, and finish.
 */
package unnamed;

public interface PlaybackListener {
    void onReady();
    void onSeek(long position);
    void onStateChanged(SyncEventSender.UnrecoverableError error);
    void onFinish();
}
