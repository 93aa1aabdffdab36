package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Holder for <strong>toList()</strong> extension function.</p>
 */
public class ListBuilder extends SequenceFunctions {
  public ListBuilder() {
  }

  /**
   * Copies the elements in iteration order, then returns the result of
   * CollectionsKt.optimizeReadOnlyList.
   */
  public static final <T> List<T> toList(final Enumerable<? extends T> $this$toList) {
    final List<T> list = new ArrayList();

    for (Iterator<? extends T> iterator = $this$toList.iterator(); iterator.hasNext();) {
      list.add(iterator.next());
    }

    return CollectionsKt.optimizeReadOnlyList(list);
  }
}
