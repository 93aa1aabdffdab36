/*
 * Job that can also be observed for values of type T through a continuation-style observe call.
 */
package unnamed;

public interface Subscribable<T> extends kotlinx.coroutines.Job {
    Object observe(Continuation2<? super T> continuation);
}
