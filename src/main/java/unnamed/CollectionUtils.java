/*
 * Counts an Iterable cheaply. A Collection returns its size without iterating, and any other
 * Iterable returns the caller's defaultValue.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

/**
 * Holder for <strong>countOf()</strong> extension function.
 */
public class CollectionUtils extends CollectionsKt {
  public CollectionUtils() {
  }

  public static final <T> int countOf(final Iterable<? extends T> $this$countOf, final int defaultValue) {
    Intrinsics.checkNotNullParameter($this$countOf, "<this>");
    return $this$countOf instanceof Collection ? ((Collection)$this$countOf).size() : defaultValue;
  }
}
