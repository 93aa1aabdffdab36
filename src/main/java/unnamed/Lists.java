/*
 * Wraps Collections.singletonList, which returns an immutable one-element list; a null element is
 * accepted and kept as that element.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;

public class Lists {
    
    public static final <T> List<T> singletonList2(T element)
    {
        List list = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(list, "singletonList(element)");
        return list;
    }
}
