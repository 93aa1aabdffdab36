/*
 * Creates one instance of this registry component when the class is first initialized and exposes
 * it as INSTANCE. The public constructor still allows further instances, and the Initializer
 * object made in the static block is discarded.
 */
package unnamed;

public final class SharedInstance implements ComponentRegistry.Component {
    public static final unnamed.SharedInstance INSTANCE;
    
    public static final class Initializer {
    }

    public SharedInstance() {
    }

    static {
        new unnamed.SharedInstance.Initializer();
        unnamed.SharedInstance instance = new unnamed.SharedInstance();
        INSTANCE = instance;
    }
}
