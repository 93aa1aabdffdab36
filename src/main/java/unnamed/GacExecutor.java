package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds a shared thread pool.
 */
public final class GacExecutor {

    /**
     * Fixed pool of two threads created by a {@link NamedThreadFactory2} named "GAC_Executor".
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(2, new NamedThreadFactory2("GAC_Executor"));
}
