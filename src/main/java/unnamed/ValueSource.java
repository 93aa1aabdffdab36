package unnamed;

/**
 * Source that hands a single value to each subscriber.
 * @param <T> The type of the value.
 */
public abstract class ValueSource<T> extends BaseLiveData<T>
{
    
    /**
     * emit always runs before the value is delivered, so subclasses can prepare the observer
     * first. getValue is called once per subscription.
     */
    @Override
    public final void subscribeActual(FlowableSubscriber<? super T> observer)
    {
        emit(observer);
        observer.onNext(getValue());
    }
    
    /**
     * @return The value passed to the observer.
     */
    public abstract T getValue();
    
    /**
     * Called with the observer before the value is passed to it.
     * @param observer The subscribing observer.
     */
    public abstract void emit(FlowableSubscriber<? super T> observer);
}
