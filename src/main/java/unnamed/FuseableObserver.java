/*
 * Base for an operator that sits between an upstream source and a downstream FlowableSubscriber
 * and can also serve downstream as a fused queue. onSubscribe accepts the first valid upstream,
 * keeps it as the queue when it is one, and hands this object downstream. Terminal signals are
 * forwarded at most once through the done flag.
 */
package unnamed;

public abstract class FuseableObserver<T, R> implements FlowableSubscriber<T>, FuseableQueue<R>
{
    public final FlowableSubscriber<? super R> downstream;
    public Resettable upstream;
    public FuseableQueue<T> queue;
    public boolean done;
    public int sourceMode;

    public FuseableObserver(FlowableSubscriber<? super R> downstream)
    {
        this.downstream = downstream;
    }

    @Override
    public void onComplete()
    {
        if (this.done)
        {
            return;
        }

        this.done = true;
        this.downstream.onComplete();
    }

    @Override
    public void onError(Throwable throwable)
    {
        if (this.done)
        {
            // A signal after termination is reported as unhandled instead of being forwarded, so
            // downstream never sees two terminal events.
            RxErrors.reportUnhandledError(throwable);
            return;
        }

        this.done = true;
        this.downstream.onError(throwable);
    }

    @Override
    public final void onSubscribe(Resettable resettable)
    {
        if (DisposableHelper.validate(this.upstream, resettable))
        {
            this.upstream = resettable;

            if (resettable instanceof FuseableQueue)
            {
                this.queue = (FuseableQueue<T>) resettable;
            }

            this.downstream.onSubscribe((Resettable) this);
        }
    }

    @Override
    public void clear()
    {
        // clear and isEmpty use the upstream queue, which is set only when upstream supplied a
        // FuseableQueue in onSubscribe.
        this.queue.clear();
    }

    @Override
    public void reset()
    {
        this.upstream.reset();
    }

    public final int transitiveBoundaryFusion(int requestedMode)
    {
        FuseableQueue<T> qd = this.queue;
        // The flag value 4 in the requested mode blocks fusion across this operator. A request of
        // 6 (4|2) returns 0 without asking upstream, while 2 is passed on and any non-zero answer
        // is kept in sourceMode.
        if (qd != null && (requestedMode & 4) == 0)
        {
            int m = qd.requestFusion(requestedMode);
            if (m != 0)
            {
                this.sourceMode = m;
            }

            return m;
        }

        return 0;
    }

    @Override
    public final boolean offer(R value)
    {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean isEmpty()
    {
        return this.queue.isEmpty();
    }

    @Override
    public boolean isActive()
    {
        return this.upstream.isActive();
    }

    @Override
    public void dispose()
    {
        reset();
    }

    @Override
    public boolean isDisposed()
    {
        return isActive();
    }
}
