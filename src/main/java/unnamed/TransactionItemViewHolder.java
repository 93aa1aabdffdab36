/*
 * Inflates one transaction row into the container and fills it from a TimelineTransaction: title,
 * account, euro amount colored by sign, lock icon and category icon. The row is added to the
 * container at the end of the constructor, and clicks go to a ClickHandler built with this holder,
 * the item and 10. The events passed in go to the base class, while the events field is a separate
 * new MutableLiveValue. The second constructor is the default-argument bridge: bit 8 of mask means
 * hideDivider was omitted and becomes false.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

public final class TransactionItemViewHolder extends ContainerViewHost<TransactionEvent, Object> {

    public final View itemView;
    public final MutableLiveValue<TransactionEvent> events;

    public TransactionItemViewHolder(ViewGroup container,
                                     MutableLiveValue<Object> events,
                                     TimelineTransaction transactionItem, boolean hideDivider) {
        super(container, events);
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(events, "events");
        Intrinsics.checkNotNullParameter(transactionItem, "transactionItem");
        // Not attached during inflation, so setup finishes before the row is added to the
        // container at the end.
        View itemView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_transaction_action, container, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "from(container.context).\u2026action, container, false)");
        this.itemView = itemView;
        this.events = new MutableLiveValue<>();

        ((TextView) this.itemView.findViewById(R.id.header)).setText(transactionItem.getTitle());
        ((TextView) this.itemView.findViewById(R.id.content)).setText(transactionItem.getAccount());

        TextView tvAmount = (TextView) this.itemView.findViewById(R.id.text_amount);
        // Only amounts strictly above zero get the positive color; 0.0 uses the negative color.
        if (transactionItem.getAmount() > 0.0D) {
            tvAmount.setTextColor(container.getContext().getColor(R.color.standing_order_positive));
        } else {
            tvAmount.setTextColor(container.getContext().getColor(R.color.standing_order_negative));
        }
        tvAmount.setText(AmountFormatter.formatEuro(transactionItem.getAmount()));

        ImageView lock = (ImageView) this.itemView.findViewById(R.id.locked);
        lock.setVisibility(transactionItem.isLocked() ? View.VISIBLE : View.GONE);

        ImageView icon = (ImageView) this.itemView.findViewById(R.id.icon);
        icon.setImageResource(transactionItem.getCategoryIcon());

        // Without a divider, the bottom padding doubles and the side padding is cleared; for
        // example, top padding 12 gives a bottom padding of 24.
        if (hideDivider) {
            this.itemView.findViewById(R.id.divider).setVisibility(View.GONE);
            int padding = this.itemView.getPaddingTop() * 2;
            this.itemView.setPadding(0, this.itemView.getPaddingTop(), 0, padding);
        }

        this.itemView.setOnClickListener(new ClickHandler(this, transactionItem, 10));
        container.addView(this.itemView);
    }

    public TransactionItemViewHolder(ViewGroup container, MutableLiveValue events, TimelineTransaction transactionItem,
                                     boolean hideDivider, int mask, DefaultConstructorMarker marker) {
        // Bit 8 is the flag for the fourth parameter, so hideDivider defaults to false when it is
        // set.
        this(container, events, transactionItem, (mask & 8) != 0 ? false : hideDivider);
    }
}
