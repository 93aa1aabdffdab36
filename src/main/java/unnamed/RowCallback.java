package unnamed;

/** Hands ListScrollHelper the rows of a transaction list. */
public class RowCallback {
    public final TransactionListFragment fragment;

    public RowCallback(TransactionListFragment fragment) {
        this.fragment = fragment;
    }

    /** The row at position, or null when the list has no such row. */
    public TransactionItem itemAt(int position) {
        TransactionListAdapter adapter = fragment.adapter;
        return adapter == null || position < 0 || position >= adapter.getCount() ? null : adapter.getItem(position);
    }
}
