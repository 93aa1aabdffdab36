/*
 * Callback that decides whether a named action applies to given sync data and category.
 */
package unnamed;

public interface ActionPredicate {
    boolean accept(SyncData data, DataCategory dataCategory, String actionName);
}
