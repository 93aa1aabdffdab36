/*
 * Supplies the layout resource, per-item view type and view holders for a list.
 */
package unnamed;

public interface ItemSelector<T> {
    int getLayoutRes();

    int getViewType(T item);

    ViewHolderBase<T> createHolder(boolean dynamicLayout, int viewType);
}
