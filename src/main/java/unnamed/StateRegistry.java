package unnamed;

/**
 * Keeps the state of the screens; Entry is one kept state.
 */
public interface StateRegistry {

    interface Entry {
    }
}
