/*
 * Adds an int count() accessor to Kotlin's Function marker type.
 */
package unnamed;

public interface Countable<R> extends kotlin.Function<R> {
    int count();
}
