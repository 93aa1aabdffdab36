package unnamed;

import java.util.List;

/**
 * Provides a list of components.
 */
public interface ComponentProvider {

    /**
     * The wildcard lets one list hold definitions of different component types.
     */
    List<ComponentDefinition<?>> getComponents();
}
