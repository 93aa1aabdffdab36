package unnamed;

/**
 * Command with no arguments and no result.
 */
public interface Executable {

    /**
     * Run the command logic.
     */
    void execute();
}
