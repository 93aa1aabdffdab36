package unnamed;

import de.welnezo.finanzassistent.model.Umsatz;

/**
 * One row of a transaction list: the booking (null for header, spacer and footer rows) and the
 * texts, flags and running balance the adapter works out for it.
 */
public class TransactionItem {
    public final Umsatz transaction;
    public String tag;

    public String day;
    public String month;
    public String year;
    public boolean newDay;
    public boolean newMonth;
    public boolean newYear;
    public boolean placeholder;
    public boolean afterPlaceholder;
    public String title;
    public String amount;
    public int amountColor;
    public double balance;

    public boolean showDate;
    public String dateLabel;
    public String dateValue;
    public boolean lastInGroup;
    public boolean pending;
    public boolean showPrimaryText;
    public String label;
    public int labelColor;
    public String primaryText;
    public String secondaryText;

    public TransactionItem(Umsatz transaction) {
        this.transaction = transaction;
        if (transaction != null) {
            label = transaction.getUmsatzTitel();
            primaryText = transaction.getBuchungsdetails();
            showPrimaryText = primaryText != null && !primaryText.isEmpty();
            secondaryText = transaction.getNotiz();
        }
    }

    public long getId() {
        return transaction == null || transaction.getId() == null ? -1 : transaction.getId();
    }

    public long getTransactionId() {
        return getId();
    }

    public Long getOriginalbuchungId() {
        return transaction == null ? null : transaction.getOriginalbuchungId();
    }
}
