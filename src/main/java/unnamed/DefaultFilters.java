/*
 * Holds two IndexedFilterSpec entries built from identical FilterSpec.of arguments, with indexes 0
 * and 1.
 */
package unnamed;

public final class DefaultFilters {

  public static final FilterSpec[] FILTERS = {
      new IndexedFilterSpec(FilterSpec.of(""), 0),
      new IndexedFilterSpec(FilterSpec.of(""), 1)};
}
