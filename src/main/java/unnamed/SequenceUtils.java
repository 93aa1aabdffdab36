/*
 * Turns an iterator into a sequence object. Because iterator() hands back the same iterator each
 * time, a second pass continues from wherever the first pass stopped and does not start over.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public class SequenceUtils extends SequenceUtilsBase {
    
    /**
     * Wraps the iterator as an {@link Enumerable} whose {@code iterator()} returns it.
     */
    public static final <T> Enumerable<T> asSequence(Iterator<? extends T> iterator) {
        // A null iterator is rejected here, before any wrapper is built.
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        
        Enumerable sequence = new Enumerable<T>() {
            
            @Override
            public Iterator<T> iterator()
            {
                return (Iterator<T>) iterator;
            }
        };
        
        return (sequence instanceof WrappedEnumerable) ? sequence : new WrappedEnumerable<>(sequence);
    }
}
