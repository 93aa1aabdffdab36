package unnamed;

/** Told of each tracking event whose title it was added for (EventTracker.addListener). */
public interface TrackingListener {

    void onEvent(DebugReport event);
}
