package de.welnezo.finanzassistent.model;

/**
 * Notification used to observe some operations regarding removing entities
 * from data source. Operations to remove and remove all entities are observed.
 */
public interface EntityRemovalListener<T,K> {

    /**
     * The remove-all hooks take no arguments, while the per-entity hooks also receive the key of
     * type K.
     */
    public void onPreRemoveAll();
    public void onRemovedAll();
    public void onPreRemoval(final T entity, final K id);
    public void onRemoved(final T entity, final K id);

}
