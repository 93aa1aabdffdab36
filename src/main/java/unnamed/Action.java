package unnamed;

/**
 * A callback without arguments that may throw.
 */
public interface Action {

    void run() throws Exception;
}
