package unnamed;

/**
 * Listener that only keeps the event source it was given.
 */
public class ListenerBinder implements CategoryMapper.Listener {

    public final EventSource source;

    public ListenerBinder(EventSource source) {
        this.source = source;
    }
}
