/*
 * Registers a subscriber for events of one given class.
 */
package unnamed;

public interface EventSubscriber {
    <T> void subscribe(Class<T> cls, Subscribable2<? super T> subscriber);
}
