package de.welnezo.finanzassistent.model;

/**
 * Notification used to observe some operations regarding inserting entities
 * to a data source.
 */
public interface EntityInsertionListener<T> {

    /**
     * Both hooks receive only the entity; unlike removal, no key is passed.
     */
    public void onPreInsert(final T entity);
    public void onInserted(final T entity);

}
