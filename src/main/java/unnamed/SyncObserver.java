package unnamed;

/**
 * Observer that SyncViewModel hands to every sync step it starts; a step calls continueSync once
 * its work is done, and the view model moves the screen on.
 */
public interface SyncObserver {
    void continueSync();
}
