package unnamed;

import org.reactivestreams.Subscriber;

/**
 * Declares no members; it joins Observable3 with the LoadCallback and Subscriber contracts.
 */
public abstract class BaseAdapterItem<T> extends Observable3<T> implements LoadCallback, Subscriber<T> {}
