/*
 * Partial ItemSelector that gives every item view type 0 and layout resource 1.
 */
package unnamed;

public abstract class DefaultItemSelector<T> implements ItemSelector<T> {

    @Override
    public int getViewType(T item) {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return 1;
    }
}
