/*
 * Toggles a row list for a group of transactions between its first three rows and all of them.
 * With three or fewer child views it appends rows for the remaining transactions through rowAdder.
 * Otherwise it removes views from the end until three remain. statusText is updated in both
 * directions.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TransactionRowClickListener implements View.OnClickListener {
    public final LinearLayout rowContainer;
    public final TimelineItem.GroupOfTransactionsItem group;
    public final TextView statusText;
    public final ViewGroup container;
    public final TransactionRowAdder rowAdder;
    public final int totalCount;
    public TransactionRowClickListener(
        LinearLayout rowContainer,
        int position,
        TimelineItem.GroupOfTransactionsItem group,
        TextView statusText,
        ViewGroup container,
        TransactionRowAdder rowAdder,
        int totalCount) {
        super();
        this.rowContainer = rowContainer;
        this.group = group;
        this.statusText = statusText;
        this.container = container;
        this.rowAdder = rowAdder;
        this.totalCount = totalCount;
    }

    @Override
    public final void onClick(View it) {
        LinearLayout rowContainer = this.rowContainer;
        TimelineItem.GroupOfTransactionsItem group = this.group;
        TextView statusText = this.statusText;
        ViewGroup container = this.container;
        TransactionRowAdder rowAdder = this.rowAdder;
        int totalCount = this.totalCount;
        // These Kotlin checks throw on a null group, container or row adder before any view
        // changes.
        Intrinsics.checkNotNullParameter(group, "$groupOfTransactions");
        Intrinsics.checkNotNullParameter(container, "$container");
        Intrinsics.checkNotNullParameter(rowAdder, "");
        int last;
        int index;
        // Expanding treats transactions 0 to 2 as already shown. Example: with five transactions,
        // rows 3 and 4 are added and only the row for 4 is flagged as last; with three or fewer
        // transactions nothing is added and the text stays.
        if(rowContainer.getChildCount() <= 3) {
            // expand: add the remaining rows after the first three
            index = 3;

            last = group.transactions.size();
            if(index < last) {
                while(true) {
                    statusText.setText((CharSequence)container.getContext().getString(2131820929));
                    rowAdder.add(rowContainer, group.transactions.get(index), index == group.transactions.size() - 1);
                    if(index == last - 1) {
                        break;
                    }

                    ++index;
                }
            }

        } else {
            // collapse: remove rows until only three are left
            index = rowContainer.getChildCount();
            last = 4;
            if(last <= index) {
                while(true) {
                    // Example: with six child views the loop removes positions 5, 4 and 3 and
                    // stops once index reaches 4, which leaves three rows; the text shows
                    // totalCount.
                    String answers = container.getContext().getString(2131820930, new Object[]{Integer.valueOf(totalCount)});
                    statusText.setText((CharSequence)answers);
                    rowContainer.removeViewAt(index - 1);
                    if(index == last) {
                        break;
                    }

                    --index;
                }
            }

        }
    }
}
