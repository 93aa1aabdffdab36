/*
 * Abstract type that is both a BaseLiveData and a FlowableSubscriber of T.
 */
package unnamed;

public abstract class AbstractStateFlow<T> extends BaseLiveData<T> implements FlowableSubscriber<T> {

}
