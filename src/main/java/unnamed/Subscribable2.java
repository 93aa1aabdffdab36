/*
 * Declares a single method that takes an Event2 of the same type T.
 */
package unnamed;

public interface Subscribable2<T> {

    void subscribe(final Event2<T> event);

}
