/*
 * Callback with a single method that receives each Event handed to it.
 */
package unnamed;

import de.welnezo.finanzassistent.model.Event;

public interface EventListener {
    void onEvent(Event event);
}
