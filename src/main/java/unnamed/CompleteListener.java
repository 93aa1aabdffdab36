package unnamed;

/**
 * Basic interface for a complete-listener.
 */
public interface CompleteListener {

    /**
     * Called on completion.
     */
    void onComplete();
}
