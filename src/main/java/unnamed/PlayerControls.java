package unnamed;

/**
 * Playback control contract: reset, pause, seek to a position and set the source.
 */
public interface PlayerControls {
    void reset();

    void pause();

    void setSource(SyncEventSender.UnrecoverableError source);

    void seekTo(long position);
}
