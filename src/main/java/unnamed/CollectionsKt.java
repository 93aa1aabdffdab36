/*
 * Static list and set helpers: build lists from varargs, drop nulls, shrink read-only lists to
 * shared empty or single-element forms, and collect iterables into insertion-ordered sets.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectionsKt extends Lists {
    public static final <T> List<T> listOf(T... ts) {
        Intrinsics.checkNotNullParameter(ts, "elements");
        // A zero-length array yields the shared EmptyList.INSTANCE; otherwise ArraysKt.asList
        // wraps the array.
        return ts.length > 0 ? ArraysKt.asList(ts) : EmptyList.INSTANCE;
    }

    /**
     * Returns a new ArrayList, which is empty when every argument is null.
     */
    public static final <T> List<T> listOfNotNull(T... ts) {
        ArrayList arrayList = new ArrayList();
        for (T t : ts) {
            if (t != null) {
                arrayList.add(t);
            }
        }
        return arrayList;
    }

    public static final <T> List<T> mutableListOf(T... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // Both branches give a fresh ArrayList, so the caller may modify the result.
        return elements.length == 0 ? new ArrayList() : new ArrayList(Arrays.asList(elements));
    }

    public static final <T> List<T> optimizeReadOnlyList(List<? extends T> list) {
        int size = list.size();
        // Size 0 gives EmptyList.INSTANCE and size 1 gives Lists.singletonList2 of element 0.
        // Larger lists come back unchanged, so [a, b] returns the same object.
        return (List<T>) (size != 0 ? size != 1 ? list : Lists.singletonList2(list.get(0)) : EmptyList.INSTANCE);
    }

    public static final <T> Set<T> toSet(Iterable<? extends T> elements) {
        // A new set in the order of the elements; repeated elements are kept once.
        Set<T> set = new LinkedHashSet<>();
        for (T t : elements) {
            set.add(t);
        }
        return set;
    }

    public static final void throwIndexOverflow() {
        // Always throws; there is no normal return.
        throw new ArithmeticException("Index overflow has happened.");
    }
}
