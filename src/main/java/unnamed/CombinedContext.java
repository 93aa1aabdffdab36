/*
 * Represents a coroutine context as a left-leaning chain: each node holds one element plus the
 * context to its left, and the chain ends at a context that is not a node. get walks from the
 * newest element leftward, fold recurses into the left first so elements are visited oldest to
 * newest, minusKey rebuilds only the part of the chain that changes, and plus folds another
 * context's elements onto this one through ContextCombiner. equals and hashCode ignore element
 * order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import java.io.Serializable;
import java.util.Objects;

public final class CombinedContext implements CoroutineContext, Serializable {
    public final CoroutineContext.Element element;
    public final CoroutineContext left;

    public CombinedContext(CoroutineContext left, CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(left, "left");
        Intrinsics.checkNotNullParameter(element, "element");
        this.left = left;
        this.element = element;
    }

    /**
     * Starts at 2 because a node holds its own element plus at least one more on the left; each
     * further node to the left adds one. Example: node, then node, then a plain element gives 3.
     */
    public final int size() {
        CombinedContext combinedContext = this;
        int count = 2;
        while (true) {
            CoroutineContext coroutineContext = combinedContext.left;
            combinedContext = coroutineContext instanceof CombinedContext ? (CombinedContext) coroutineContext : null;
            if (combinedContext == null) {
                return count;
            }
            count++;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CombinedContext)) {
            return false;
        }
        CombinedContext combinedContext = (CombinedContext) obj;
        if (combinedContext.size() != size()) {
            return false;
        }
        Objects.requireNonNull(combinedContext);
        CombinedContext current = this;
        while (true) {
            CoroutineContext.Element element = current.element;
            // Looks each of this chain's elements up in the other by its key; with equal sizes and
            // every element found, both hold the same set of elements.
            if (!Intrinsics.areEqual(combinedContext.get(element.getKey()), element)) {
                return false;
            }
            CoroutineContext coroutineContext = current.left;
            if (!(coroutineContext instanceof CombinedContext)) {
                // The end of the chain is cast to Element, so every chain must end at a single
                // element.
                CoroutineContext.Element lastElement = (CoroutineContext.Element) coroutineContext;
                return Intrinsics.areEqual(combinedContext.get(lastElement.getKey()), lastElement);
            }
            current = (CombinedContext) coroutineContext;
        }
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // Folds the left part first, so the operation gets this node's element last.
        return operation.invoke(this.left.fold(initial, operation), this.element);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        CombinedContext combinedContext = this;
        while (true) {
            // The element at this node wins over any element with the same key further left.
            E e = (E) combinedContext.element.get(key);
            if (e != null) {
                return e;
            }
            CoroutineContext coroutineContext = combinedContext.left;
            if (!(coroutineContext instanceof CombinedContext)) {
                return (E) coroutineContext.get(key);
            }
            combinedContext = (CombinedContext) coroutineContext;
        }
    }

    @Override
    public int hashCode() {
        // A sum of element hashes, so the order of elements does not change it, matching equals.
        return this.element.hashCode() + this.left.hashCode();
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // If this node's element has the key, dropping it leaves just the left part.
        if (this.element.get(key) != null) {
            return this.left;
        }
        CoroutineContext minusKey = this.left.minusKey(key);
        // Returns this unchanged when the left part lacks the key, the lone element when the left
        // part became empty, and otherwise a new node over the shortened left part.
        return minusKey == this.left ? this : minusKey == EmptyCoroutineContext.INSTANCE ? this.element : new CombinedContext(minusKey, this.element);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Adding the empty context returns this; otherwise every element of the other context is
        // folded in, starting with this as the accumulator.
        return context != EmptyCoroutineContext.INSTANCE ? context.fold(this, ContextCombiner.INSTANCE) : this;
    }

    @Override
    public String toString() {
        // Joins all elements with ", " between brackets, so a chain of A then B prints as [A, B].
        return StringJoiner.appendAndBuild(new StringBuilder().append('['), fold("", ElementStringifier.INSTANCE), ']');
    }
}
