package de.welnezo.finanzassistent.model;

/**
 * Notification used to observe some operations when loading entities from a
 * data source.
 */
public interface EntityLoadListener<T> {

    /**
     * This listener is fired after the entity was loaded.
     */
	public void onLoaded(final T entity);

}
