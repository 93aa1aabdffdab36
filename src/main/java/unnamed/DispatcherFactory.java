/*
 * Contract for prioritized factories building a MainDispatcherBase from nested factories.
 */
package unnamed;

import java.util.List;

public interface DispatcherFactory {
    String hintOnError();
    int getLoadPriority();
    MainDispatcherBase createDispatcher(List<? extends DispatcherFactory> nested);
}
