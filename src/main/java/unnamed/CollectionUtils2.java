/*
 * Adds every item of an Iterable to a collection and reports whether the collection changed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public class CollectionUtils2 extends CollectionsKt {
	public static final <T> boolean addAllTo(Collection<? super T> toConsume, Iterable<? extends T> itemsToAdd) {
		Intrinsics.checkNotNullParameter(toConsume, "<this>");
		Intrinsics.checkNotNullParameter(itemsToAdd, "elements");
		// A Collection is added with a single addAll call. Other iterables are added item by item,
		// and the result is true if any add changed the target.
		if (itemsToAdd instanceof Collection) {
			return toConsume.addAll((Collection) itemsToAdd);
		}
		boolean modified = false;
		for (T item : itemsToAdd) {
			if (toConsume.add(item)) {
				modified = true;
			}
		}
		return modified;
	}
}
