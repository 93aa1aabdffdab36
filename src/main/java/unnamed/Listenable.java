/*
 * Base for objects with an enabled flag, a copy-on-write listener list and an onUpdate that
 * subclasses define.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Listenable {
    public CopyOnWriteArrayList<ListenerHandle> listeners = new CopyOnWriteArrayList();
    public boolean enabled;
    public abstract void onUpdate();

    public Listenable(boolean enabled) {
        this.enabled = enabled;
    }
}
