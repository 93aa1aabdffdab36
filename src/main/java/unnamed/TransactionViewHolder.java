/*
 * Binds a TransactionItem to one list row and runs that row's context menu. onViewReady must run
 * first: it inflates the layout and fills the view fields. release then writes the item into them
 * and styles pending rows differently. For non-pending rows, release also resolves the booking
 * records into transactionId, originalBookingId, originalUmsatz and splitBooking. onClick builds a
 * popup configured by TransactionActions. onMenuItemClick passes the ids stored during binding
 * back to TransactionActions.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.lang.ref.WeakReference;
import java.util.List;

public class TransactionViewHolder extends LayoutFragment<TransactionItem> implements View.OnClickListener, PopupMenuWrapper.OnMenuItemClickListener {

    /**
     * Held weakly, so the screen can be collected while rows still exist; get() may then return
     * null.
     */
    public final WeakReference<BaseFragment> screenRef;
    public final boolean showMenu;
    public TextView labelText;
    public TextView secondaryText;
    public TextView amountText;
    public TextView primaryText;
    public TextView dateText;
    public ImageView iconView;
    public View rowView;
    public View topDivider;
    public View bottomDivider;
    public ImageButton menuButton;
    /**
     * -1 until a bound booking supplies an id; the same -1 is used as the "no original booking"
     * value below.
     */
    public long originalBookingId = -1;

    /* ID of Umsatz object this item is representing */
    public long transactionId;
    /* Represents a teilbuchung or original buchung */
    public Umsatz splitBooking;
    /* The original buchung object */
    public Umsatz originalUmsatz;
    /**
     * Cast to TransactionListAdapter.TransactionRowActions when used, so a non-null listener must
     * be that type.
     */
    public RowActions rowListener;

    public TransactionViewHolder(RowActions listener, WeakReference<BaseFragment> screenRef, boolean showMenu) {
        this.rowListener = listener;
        this.screenRef = screenRef;
        this.showMenu = showMenu;
    }

    @Override
    public void release() {
        TransactionItem item = this.item;
        // A date header and the top divider are never shown together; the date text is set in both
        // branches.
        if (item.showDate) {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(item.dateLabel + " " + item.dateValue);
            topDivider.setVisibility(View.GONE);
        } else {
            dateText.setVisibility(View.GONE);
            dateText.setText(item.dateLabel + " " + item.dateValue);
            topDivider.setVisibility(View.VISIBLE);
        }

        // The bottom divider is hidden only for the last row of a group that is not pending. A
        // last row that is pending keeps it.
        if (!item.lastInGroup || item.pending) {
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the text's space in the layout, so row height does not change.
        primaryText.setVisibility(item.showPrimaryText ? View.VISIBLE : View.INVISIBLE);
        secondaryText.setText(item.secondaryText);
        labelText.setText(item.label);
        primaryText.setText(item.primaryText);

        if (!item.pending) {
            labelText.setTextColor(item.labelColor);
            primaryText.setTextColor(App.instance.getResources().getColor(R.color.pfui_color_textstate_active_default_light));
            secondaryText.setTextColor(App.instance.getResources().getColor(R.color.pfui_color_textstate_active_default_light));
            rowView.setBackgroundColor(App.instance.getResources().getColor(R.color.white));
            bottomDivider.setBackgroundColor(App.instance.getResources().getColor(R.color.white));
            DateFormatter.setAmountAndIcon(item.transaction, amountText, iconView);
            iconView.setVisibility(View.VISIBLE);
            amountText.setTextColor(App.instance.getResources().getColor(R.color.pfui_color_textstate_active_default_light));

            // Rows are clickable only when a listener exists.
            setRowEnabled(rowListener != null);

            if (rowListener != null) {
                // Gives the adapter's optional listener a hook after each bind of a non-pending
                // row.
                TransactionListAdapter.TransactionListener bindListener = ((TransactionListAdapter.TransactionRowActions) rowListener).adapter.listener;
                if (bindListener != null) {
                    bindListener.onRowBound(this);
                }
            }
            // Menu state is resolved only when the layout provided a menu button.
            if (menuButton != null) {
                menuButton.setOnClickListener(this);
                UmsatzDao umsatzDao = App.get(UmsatzDao.class);
                Umsatz curImportObj = umsatzDao.load(item.getTransactionId());
                transactionId = item.getTransactionId();
                // Cleared before the lookup so a value from an earlier bind of this holder does
                // not carry over.
                splitBooking = null;
                if (curImportObj != null) {
                    // A record whose originalbuchungId is not -1 (with -1L as fallback) is a part
                    // booking. Example: record 42 with original 7 gives originalBookingId 7 and
                    // originalUmsatz record 7. A record without one is its own original, so record
                    // 42 gives 42.
                    if (ObjectUtils2.getOrDefault(curImportObj.getOriginalbuchungId(), -1L) != -1L) {
                        originalBookingId = curImportObj.getOriginalbuchungId();
                        originalUmsatz = umsatzDao.load(curImportObj.getOriginalbuchungId());

                        List<Umsatz> curTeilbuchungen = originalUmsatz != null ? originalUmsatz.getTeilbuchungen() : null;
                        // A child booking is looked up only when the original has part bookings.
                        if (curTeilbuchungen != null && curTeilbuchungen.size() > 0) {
                            splitBooking = App.get(TransactionActions.class).findChildBooking(originalUmsatz.getId());
                        }
                    } else {
                        originalUmsatz = curImportObj;
                        originalBookingId = curImportObj.getId();
                    }
                }
                // Hidden rather than removed, so the row keeps its layout width.
                menuButton.setVisibility(showMenu ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            // Pending rows use inactive colours, show the pending text instead of an amount, lose
            // icon and menu, and cannot be clicked.
            labelText.setTextColor(App.instance.getResources().getColor(R.color.pfui_color_textstate_inactive_default_light));
            amountText.setText(App.instance.getResources().getText(R.string.transaction_pending));
            amountText.setTextColor(App.instance.getResources().getColor(R.color.pfui_color_textstate_inactive_default_light));
            iconView.setVisibility(View.GONE);
            menuButton.setVisibility(View.INVISIBLE);
            primaryText.setTextColor(App.instance.getResources().getColor(R.color.pfui_color_textstate_inactive_default_light));
            secondaryText.setTextColor(App.instance.getResources().getColor(R.color.pfui_color_textstate_inactive_default_light));
            setRowEnabled(false);
            rowView.setBackgroundColor(App.instance.getResources().getColor(R.color.app_background));
            bottomDivider.setBackgroundColor(App.instance.getResources().getColor(R.color.app_background));
        }
    }

    @Override
    public void onViewReady() {
        // Must run before any findViewById2 lookup, which searches the inflated layout.
        inflateLayout(R.layout.transaction_item);
        SqlCipherHelper sqlCipher = App.get(SqlCipherHelper.class);
        ViewUtils viewUtils = App.get(ViewUtils.class);
        topDivider = findViewById2(R.id.transaction_divider);
        dateText = (TextView) findViewById2(R.id.transaction_date);
        primaryText = (TextView) findViewById2(R.id.transaction_primary_text);
        secondaryText = (TextView) findViewById2(R.id.transaction_secondary_text);
        amountText = (TextView) findViewById2(R.id.transaction_amount_text);
        iconView = (ImageView) findViewById2(R.id.transaction_mark_imgview);
        labelText = (TextView) findViewById2(R.id.transaction_label);
        rowView = findViewById2(R.id.transaction_row);

        menuButton = (ImageButton) findViewByIdChecked(R.id.transaction_menu);

        findViewById2(R.id.btn_delete);
        bottomDivider = findViewById2(R.id.transaction_divider_bottom);
    }

    public void setRowEnabled(boolean enable) {
        rowView.setFocusable(enable);
        rowView.setEnabled(enable);

        // The listener checks rowListener again at click time and forwards the click to the
        // adapter.
        rowView.setOnClickListener(!enable ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowListener != null) {
                    ((TransactionListAdapter.TransactionRowActions) rowListener).adapter.onClick(v);
                }
            }
        });
        // Set after the listener because attaching a non-null listener makes the view clickable;
        // this keeps the requested state.
        rowView.setClickable(enable);

        // The selectable background gives touch feedback only to enabled rows; disabled rows get
        // no background.
        if (enable) {
            ViewUtils.setSelectableBackground(rowView);
        } else {
            ViewUtils.setBackground(rowView, null);
        }
    }

    @Override
    public void onClick(View v) {
        // The same listener is attached only to the menu button; clicks from any other view are
        // ignored.
        if (v.getId() != R.id.transaction_menu) {
            return;
        }

        PopupMenuWrapper popupMenu = new PopupMenuWrapper(container.getContext(), v);
        popupMenu.listener = this;

        new android.view.MenuInflater(popupMenu.context).inflate(R.menu.context_transaction, popupMenu.menu);
        Menu menu = popupMenu.menu;
        MenuItem undoMenuItem = menu.findItem(R.id.menu_transaction_trigger);
        // If the menu has no split entry, no popup is shown.
        if (undoMenuItem == null) {
            return;
        }

        MenuItem saveAsRuleMenuItem = menu.findItem(R.id.menu_transaction_split_add);
        MenuItem editMenuItem = menu.findItem(R.id.menu_transaction_transfer);
        MenuItem splitBookingMenuItem = menu.findItem(R.id.menu_transaction_split);
        MenuItem sharingMenuItem = menu.findItem(R.id.menu_transaction_ccatransfer);
        TransactionItem item = this.item;
        Boolean isWritable = item.transaction.getKonto().getIsWritable();
        Umsatz importObj = App.get(UmsatzDao.class).load(item.getTransactionId());
        // The booking is loaded again here rather than taken from the fields set during binding,
        // so the menu reflects the current stored record.
        long originalImportObjId = importObj.getId();

        // Same rule as in release: a part booking's menu is configured for its original booking.
        if (ObjectUtils2.getOrDefault(importObj.getOriginalbuchungId(), -1L) != -1L) {
            originalImportObjId = importObj.getOriginalbuchungId().longValue();
        }

        App.get(TransactionActions.class).updateMenuItems(
                screenRef.get().getContext(), undoMenuItem, saveAsRuleMenuItem, editMenuItem, splitBookingMenuItem, sharingMenuItem, originalImportObjId, isWritable);
        // A popup that cannot be shown throws instead of failing silently.
        if (!popupMenu.popup.tryShow()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Marks this row as selected in the list screen.
        if (screenRef.get() instanceof TransactionListFragment) {
            ((TransactionListFragment) screenRef.get()).adapter.setSelectedPosition(index, false);
        }

        /* call action-handler */
        Boolean onMenuItemClick = App.get(TransactionActions.class).onContextItemSelected(item, screenRef.get(), transactionId, null, originalBookingId, originalUmsatz, splitBooking);

        // A null result from the action handler counts as not handled.
        return onMenuItemClick != null ? onMenuItemClick : false;
    }

    /**
     * No members; instances are cast to TransactionListAdapter.TransactionRowActions to reach the
     * adapter.
     */
    public interface RowActions {
    }

}
