package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows the month and year of the first visible booking in a header above a transaction list
 * while it scrolls; the header is hidden at the top of the list, for rows without a booking and
 * after reset.
 */
public class ListScrollHelper extends DataSetObserver implements AbsListView.OnScrollListener {
    public final RelativeLayout root;
    public final ListView list;
    public RowCallback listener;
    /** Height of one row, measured by the list's owner while scrolling. */
    public int itemHeight;
    public TextView header;

    public ListScrollHelper(RelativeLayout root, ListView list) {
        this.root = root;
        this.list = list;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        boolean atTop = firstVisibleItem == 0 && (first == null || first.getTop() >= 0);
        TransactionItem item = listener == null || atTop ? null : listener.itemAt(firstVisibleItem);
        if (item == null || item.transaction == null) {
            reset();
            return;
        }
        if (header == null) {
            header = new TextView(root.getContext());
            header.setBackgroundColor(0xFFEEEEEE);
            header.setPadding(16, 8, 16, 8);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_TOP, list.getId());
            root.addView(header, params);
        }
        header.setText(item.month + " " + item.year);
        header.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void reset() {
        if (header != null) {
            header.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChanged() {
        onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
    }

    @Override
    public void onInvalidated() {
        reset();
    }
}
