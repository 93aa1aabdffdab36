package de.welnezo.finanzassistent.model;

/**
 * Notification used to observe some operations regarding updating entities
 * to a data source.
 */
public interface EntityUpdateListener<T> {

    /**
     * The pre and post hooks receive only the entity; no key is passed.
     */
    public void onPreUpdate(final T entity);
    public void onUpdated(final T entity);

}
