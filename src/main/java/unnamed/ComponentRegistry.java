package unnamed;

/**
 * Keeps the app's shared components; Component is one of them.
 */
public interface ComponentRegistry {

    interface Component extends ApiDefinition.Options {
    }
}
