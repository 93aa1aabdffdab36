/*
 * A source that hands items of type T to the FlowableSubscriber passed to subscribe.
 */
package unnamed;

public interface ResultSource<T> {
    void subscribe(FlowableSubscriber<? super T> sub);
}
