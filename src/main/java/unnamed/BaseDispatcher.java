package unnamed;

/**
 * Base for dispatchers that run their work on one known thread.
 */
public abstract class BaseDispatcher {
    public abstract Thread getThread();
}
