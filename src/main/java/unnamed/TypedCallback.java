package unnamed;

/**
 * Data access interface with callback typing
 *
 * @param <T> - the request return entity type
 */
public interface TypedCallback<T> extends DaoProvider<T> {

    /**
     * Takes no arguments, so completion carries neither result nor error.
     */
    void onDone();

    /**
     * get the callback entity return type
     *
     * @return - the entity return type
     */
    Class<?> getType();

}
