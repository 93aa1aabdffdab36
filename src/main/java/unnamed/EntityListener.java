/*
 * Combines the insertion, load, update and removal listener interfaces into one type; only the
 * removal listener is also parameterized by the key type.
 */
package unnamed;

import de.welnezo.finanzassistent.model.EntityInsertionListener;
import de.welnezo.finanzassistent.model.EntityLoadListener;
import de.welnezo.finanzassistent.model.EntityRemovalListener;
import de.welnezo.finanzassistent.model.EntityUpdateListener;

public interface EntityListener<Entity, Key> extends EntityInsertionListener<Entity>,
        EntityLoadListener<Entity>, EntityUpdateListener<Entity>, EntityRemovalListener<Entity, Key> {
}
