package unnamed;

import com.google.firebase.components.Component;

import java.util.List;

/**
 * Provides a list of components.
 */
public interface ComponentProvider {

    /**
     * The wildcard lets one list hold definitions of different component types.
     */
    List<Component<?>> getComponents();
}
