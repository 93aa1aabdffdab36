/*
 * Orders two comparables with null before any non-null value; the same reference, including two
 * nulls, compares equal.
 */
package unnamed;

public class ComparatorUtils {

	@SuppressWarnings("unchecked")
	public static final <T extends Comparable<?>> int compareNullSafe(T lhs, T rhs) {
		if (lhs == rhs) {
			return 0;
		}
		if (lhs == null) {
			return -1;
		}
		if (rhs == null) {
			return 1;
		}
		return ((Comparable) lhs).compareTo(rhs);
	}
}
