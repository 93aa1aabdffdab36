/*
 * Shows every account from AccountRepository as a checkable row inside a GeneralPurposeDialog2
 * parent and returns the checked account ids when OK is pressed. onCreate builds the AccountItem
 * list and its first selection from saved state or the arguments. onRestoreExtraState then wires
 * the list view, the header checkbox and the adapter, and the two listeners keep the items, the
 * select-all box and the OK button's enabled state in step. The accounts list is the same list
 * AccountAdapter shows, so changing an item's selected flag and calling notifyDataSetChanged is
 * how rows are redrawn. onSaveInstanceState stores the selected ids and the OK state under the
 * keys that onCreate and onRestoreExtraState read.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Konto;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Displays a list of accounts that the user can select.
 */
public class AccountSelectionFragment extends BaseFragment {

    public static final int INITIAL_STATE = 0;

    /** Should all accounts be selected. */
    public boolean allSelected = false;

    /** The list of available accounts. */
    public final List<AccountItem> accounts;
    /** The list adapter for the account list. */
    public AccountAdapter adapter;
    /** The "Select all" checkbox. */
    public CheckBox selectAllBox;

    /**
     * Default constructor.
     */
    public AccountSelectionFragment() {
        // Created once and kept final because AccountAdapter hands this same list to ArrayAdapter;
        // onCreate clears and refills it instead of replacing it.
        accounts = new ArrayList<>();
        App.get(AccountRepository.class);
    }

    /**
     * Reads the OK button from the parent dialog, so this fragment must be hosted as a child of
     * GeneralPurposeDialog2. Nothing happens when the dialog has no OK button, and refreshContent
     * is called only when the enabled state actually changes.
     */
    public void setOkButtonEnabled(boolean okButtonEnabled) {
        GeneralPurposeDialog2 generalPurposeDialog = (GeneralPurposeDialog2) getParentFragment();
        GeneralPurposeDialog.DialogButton dialogButton = generalPurposeDialog.findButton(R.id.ok);
        if (dialogButton != null) {
            if (dialogButton.enabled != okButtonEnabled) {
                dialogButton.enabled = okButtonEnabled;
                generalPurposeDialog.refreshContent();
            }
        }
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        setTitleRes(R.string.kontenauswahl_dialog_title);

        ListView accountListView = (ListView) findTypedViewInRoot(R.id.accountList);
        // Limit the list height to a third of the screen height.
        ViewGroup.LayoutParams availHeight = accountListView.getLayoutParams();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For example a 1920 pixel tall screen gives a 640 pixel list; the existing layout params
        // object is changed in place.
        availHeight.height = displayMetrics.heightPixels / 3;

        // Add a header with the "select all" checkbox.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View headerView = inflater.inflate(R.layout.edit_suchprofile_dialog_account_selection_header, accountListView, false);
        selectAllBox = (CheckBox) headerView.findViewById(R.id.selectAll);
        // The header box starts from the allSelected value worked out in onCreate; the listener is
        // attached only later, after the adapter exists, so this setChecked triggers no select-all
        // handling.
        selectAllBox.setChecked(this.allSelected);
        // The header is added before setAdapter, as older ListView versions require; it does not
        // shift the adapter positions used in getView.
        accountListView.addHeaderView(headerView);

        adapter = new AccountAdapter(getActivity());
        accountListView.setAdapter(adapter);
        selectAllBox.setOnCheckedChangeListener(selectAllListener);

        boolean enableDialogButton = false;
        if (savedInstanceState != null) {
            // Without saved state, as on first display, the OK button starts disabled even if
            // accounts are preselected; it becomes enabled on the first checkbox change that
            // leaves any account selected.
            enableDialogButton = savedInstanceState.getBoolean("OK_BUTTON_ENABLED", false);
        }
        setOkButtonEnabled(enableDialogButton);
    }

    @Override
    public boolean canHandleOption(int buttonRes) {
        // Every button id returns true, but only OK produces a result. Ids are collected in the
        // order of accounts, so with accounts 4, 7 and 9 where 4 and 9 are checked, the result
        // holds the long array {4, 9} under SELECTED_ACCOUNTS_KEY before the host is finished.
        if (buttonRes == R.id.ok) {
            // Collect the ids of the selected accounts.
            ArrayList<Long> selectedAccounts = new ArrayList();
            for (AccountItem accountItem : accounts) {
                if (accountItem.selected) {
                    selectedAccounts.add(accountItem.account.getId());
                }
            }

            Intent data = new Intent();
            data.putExtra("SELECTED_ACCOUNTS_KEY", ObjectUtils2.toLongArray(selectedAccounts));
            finishWithResult(R.id.ok, data);
            finishHost();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.edit_suchprofile_dialog_account_selection;

        // Determine, what accounts are available.
        accounts.clear();
        // The list is rebuilt on every onCreate, one AccountItem per account in repository order,
        // all unselected until the step below.
        AccountRepository accountsManager = App.get(AccountRepository.class);
        List<Konto> allAccounts = accountsManager.findAllAccounts();
        for (Konto accountNode : allAccounts) {
            accounts.add(new AccountItem(accountNode));
        }

        // Determine, what are the selected accounts.
        List<Long> selectedAccounts = new LinkedList();
        // Saved state takes priority over the arguments, so a selection the user changed survives
        // recreation instead of reverting to the ids the caller passed in.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("SELECTED_ACCOUNTS_KEY")) {
            ObjectUtils2.readLongList(savedInstanceState, "SELECTED_ACCOUNTS_KEY",
                selectedAccounts);

        } else {
            ObjectUtils2.readLongList(getArguments(), "SELECTED_ACCOUNTS_KEY",
                selectedAccounts);
        }

        // An empty id list, or one with exactly as many ids as there are accounts, selects every
        // item and leaves allSelected true; the size comparison alone decides this. Otherwise each
        // id matching an account checks that item and clears allSelected, and unknown ids are
        // ignored. For example with accounts 1, 2, 3 and ids {2, 8}, only account 2 is checked and
        // allSelected becomes false.
        allSelected = true;
        if (selectedAccounts.isEmpty() || (selectedAccounts.size() == accounts.size())) {
            for (AccountItem item : accounts) {
                item.selected = true;
            }
        } else {
            for (long selected : selectedAccounts) {
                AccountItem item = null;
                // Linear search for each id, so the cost grows with ids times accounts.
                for (AccountItem searchItem : accounts) {
                    if (selected == searchItem.account.getId()) {
                        item = searchItem;
                        break;
                    }
                }

                if (item != null) {
                    item.selected = true;
                    allSelected = false;
                }
            }
        }

    }

    /** Listener for the select all checkbox. */
    public CompoundButton.OnCheckedChangeListener selectAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The box is detached from this listener before setChecked, so the programmatic change
            // does not call onCheckedChanged again. This branch does not reattach it itself; the
            // checked state is handed to SelectAllStateRunnable, posted 50 ms later on the main
            // handler.
            if (buttonView.getId() == R.id.selectAll) {
                allSelected = isChecked;
                EventTracker.getInstance().trackSimpleEvent("Kontenauswahl Alle");
                selectAllBox.setOnCheckedChangeListener(null);
                selectAllBox.setChecked(isChecked);
                App.mainHandler.postDelayed(new SelectAllStateRunnable(AccountSelectionFragment.this, isChecked), 50L);
                // Before onRestoreExtraState has created the adapter, only allSelected and the box
                // change; item flags and the OK button stay as they are.
                if (adapter == null) {
                    return;
                }
                // Checking the box selects every account and enables OK; unchecking clears every
                // account and disables OK, since no selection is left.
                for (AccountItem item : accounts) {
                    item.selected = isChecked;
                }
                adapter.notifyDataSetChanged();

                setOkButtonEnabled(isChecked);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only ids are stored, so on recreation onCreate matches them against the freshly loaded
        // accounts, and ids of accounts no longer present are dropped.
        List<Long> selectedItems = new LinkedList();
        for (AccountItem accountItem : accounts) {
            if (accountItem.selected) {
                selectedItems.add(accountItem.account.getId());
            }
        }
        ObjectUtils2.writeLongList(outState, "SELECTED_ACCOUNTS_KEY",
            selectedItems);


        GeneralPurposeDialog2 generalPurposeDialog = (GeneralPurposeDialog2) getParentFragment();
        GeneralPurposeDialog.DialogButton dialogButton = generalPurposeDialog.findButton(R.id.ok);
        // Paired with the read in onRestoreExtraState, so the OK button keeps its state across
        // recreation.
        outState.putBoolean("OK_BUTTON_ENABLED", dialogButton.enabled);
    }

    /**
     * Listener for checkbox clicks on the account items.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the adapter position set in getView, which does not count the header row,
            // so it indexes accounts directly.
            int position = (Integer) view.getTag();
            if (adapter == null) {
                return;
            }
            CheckBox checkBox = (CheckBox) view;
            accounts.get(position).selected = checkBox.isChecked();
            EventTracker.getInstance().trackEvent("Kontenauswahl Auswahl",
                checkBox.isChecked() ? "Aktivieren"
                    : "Deaktivieren");


            // Update the "select all" checkbox.
            boolean allItemsChecked = true;
            // Select-all follows the items: checking the last unchecked item checks the box, and
            // any unchecked item unchecks it. In both branches the box is detached first, so
            // setChecked cannot run selectAllListener and overwrite every item's flag.
            for (AccountItem item : accounts) {
                if (!item.selected) {
                    allItemsChecked = false;
                    break;
                }
            }
            if (allItemsChecked) {
                allSelected = true;
                selectAllBox.setOnCheckedChangeListener(null);
                selectAllBox.setChecked(true);
                // Here the listener is not reattached directly; the posted SelectAllStateRunnable
                // receives the checked state instead.
                App.mainHandler.postDelayed(new SelectAllStateRunnable(AccountSelectionFragment.this, true), 50L);
            } else {
                allSelected = false;
                selectAllBox.setOnCheckedChangeListener(null);
                selectAllBox.setChecked(false);
                selectAllBox.setOnCheckedChangeListener(selectAllListener);
            }

            adapter.notifyDataSetChanged();

            // OK is enabled as soon as any account is selected; unchecking the last checked
            // account disables it.
            boolean enable = false;
            for (AccountItem item : accounts) {
                if (item.selected) {
                    enable = true;
                    break;
                }
            }
            setOkButtonEnabled(enable);

        }
    };

    /**
     * List adapter for the account items.
     */
    public class AccountAdapter extends ArrayAdapter<AccountItem> {

        public LayoutInflater inflater;

        /**
         * Passes the fragment's accounts list to ArrayAdapter, so getItem and getCount follow that
         * list; the row layout comes from getView, not from the resource argument 0.
         */
        public AccountAdapter(Context context) {
            super(context, 0, accounts);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are recycled: a new view gets a ViewHolder stored in its tag, and a recycled
            // view reuses the holder from its tag.
            if (v == null) {
                v = inflater.inflate(R.layout.edit_suchprofile_dialog_account_item, viewGroup,
                    false);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            AccountItem item = getItem(i);
            if (item == null) {
                return v;
            }
            Konto accountNode = item.account;
            if (accountNode == null) {
                return v;
            }
            holder.icon.setImageResource(AppHelper.getAccountIconRes(accountNode));

            String iban;
            // Credit card accounts are shown by their account number, falling back to the IBAN.
            if (accountNode.isCreditCardAccount() || accountNode.isCreditCard()
                || accountNode.isThirdPartyCreditCardAccount()) {
                iban = AccountRepository.formatIban(accountNode.getKontoNr());
                if (TextUtils.isEmpty(iban)) {
                    iban = StringUtils3.formatIban(accountNode.getIbanNumber()).toString();
                }

            } else {
                iban = StringUtils3.formatIban(accountNode.getIbanNumber()).toString();
            }
            // Second fallback when no IBAN text came out: a 16-character account number is
            // formatted with AccountRepository.formatIban, and any other length is shown as is.
            if (TextUtils.isEmpty(iban)) {
                if (accountNode.getKontoNr().length() == 16) {
                    iban = AccountRepository.formatIban(accountNode.getKontoNr());
                } else {
                    iban = accountNode.getKontoNr();
                }
            }
            holder.ibanText.setText(iban);

            String name = accountNode.getDisplayName();
            if (TextUtils.isEmpty(name)) {
                name = getContext().getString(R.string.kontenauswahl_missing_account_name);
            }
            holder.nameText.setText(name);

            // The badge is shown only for accounts that AccountRepository.isTransferable accepts,
            // judged from their credit card flags, product type and writable flag.
            boolean isOnlineAccount =
                AccountRepository.isTransferable(accountNode.isCreditCard(), accountNode.isCreditCardAccount(),
                    accountNode.getProductType(), accountNode.getIsWritable());

            holder.badgeText.setVisibility(isOnlineAccount ? View.VISIBLE : View.GONE);

            // Without a busy host the badge shows the text from its layout.
            if (isOnlineAccount && isHostBusy()) {
                holder.badgeText.setText(R.string.timeout_warning);
            } else {
                holder.badgeText.setText(holder.badgeDefaultText);
            }

            // Every reused view gets its check state, position tag and click listener set again,
            // so nothing from a previously shown account remains. A click listener rather than a
            // checked-change listener is used, so setChecked here does not report back to the
            // fragment.
            holder.checkBox.setChecked(item.selected);
            holder.checkBox.setTag(i);
            holder.checkBox.setOnClickListener(itemClickListener);
            return v;
        }

        /**
         * Holds the views for the account list items.
         */
        public class ViewHolder {

            public ImageView icon;

            public TextView ibanText;

            public TextView nameText;

            public TextView badgeText;

            public CharSequence badgeDefaultText;

            public CheckBox checkBox;

            public ViewHolder(View root) {
                icon = (ImageView) root.findViewById(R.id.icon);
                ibanText = (TextView) root.findViewById(R.id.iban);
                nameText = (TextView) root.findViewById(R.id.name);
                badgeText = (TextView) root.findViewById(R.id.badge);
                // Captured once at inflation so that getView can restore the layout's text on a
                // recycled row that showed the timeout warning.
                badgeDefaultText = badgeText.getText();
                checkBox = (CheckBox) root.findViewById(R.id.checkBox);
            }
        }
    }

    /**
     * Representation of an account item in the list.
     */
    public static class AccountItem {

        /**
         * The account node.
         */
        public final Konto account;

        /**
         * Was the item selected by the user.
         */
        public boolean selected = false;

        /**
         * Constructor.
         */
        public AccountItem(Konto account) {
            this.account = account;
        }
    }
}
