package unnamed;

/**
 * Signals kept in a queue until they can be delivered: {@link #COMPLETE}, an {@link Error} or a
 * {@link Subscribed}; any other object is a value.
 */
public final class NotificationLite {

    public static final Object COMPLETE = new Object();

    private NotificationLite() {
    }

    public static final class Error {
        public final Throwable error;

        public Error(final Throwable error) {
            this.error = error;
        }
    }

    public static final class Subscribed {
        public final Resettable upstream;

        public Subscribed(final Resettable upstream) {
            this.upstream = upstream;
        }
    }
}
