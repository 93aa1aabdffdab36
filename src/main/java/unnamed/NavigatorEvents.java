package unnamed;

/**
 * Events about the screens of a navigator, delivered on the event bus.
 */
public final class NavigatorEvents {

    private NavigatorEvents() {
    }

    public static class Event {
    }
}
