/*
 * Abstract holder that exposes one shared Companion instance, which has no members.
 */
package unnamed;

public abstract class ConstantsHolder {

    public static final Companion companion = new Companion();

    public static final class Companion {
        public Companion() {}
    }
}
