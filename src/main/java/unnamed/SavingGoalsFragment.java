/*
 * Dialog screen where the user picks which accounts are active saving accounts. createViewModel
 * loads the accounts into AccountValue, onRestoreExtraState wires up the list and the dialog
 * buttons, and onBindViewModel feeds the account list to the adapter. Each row's checkbox writes
 * the account's isActiveSavingAccount flag and calls updateSavingAccountState to enable or disable
 * OK. Pressing OK saves through the view model and closes only after the save.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Konto;
import de.welnezo.finanzassistent.model.bind.KontoValue;
import de.welnezo.finanzassistent.model.bind.RenderingAdapterListView;
import de.welnezo.finanzassistent.model.bind.UiBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SavingGoalsFragment extends BaseFragment {
    public ItemAdapter<KontoValue> adapter;
    public AccountValue viewModel;
    public ListView listView;

    /**
     * Row holder: release binds a KontoValue to the title, balance and checkbox, and the listeners
     * write the user's toggles back to the item.
     */
    public class AccountItemHolder extends LayoutFragment<KontoValue> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        public CheckBox checkBox;
        public TextView balanceView;
        public TextView titleView;

        public void release() {
            this.titleView.setText(((KontoValue) this.item).getDisplayableName());
            this.balanceView.setText(AmountFormatter.formatEuro(((KontoValue) this.item).saldo.getValue()));
            // Set without the listener: a toggle rebuilds the dialog's buttons, which the list's layout pass leaves unsized.
            this.checkBox.setOnCheckedChangeListener(null);
            this.checkBox.setChecked(((KontoValue) this.item).isActiveSavingAccount());
            this.checkBox.setOnCheckedChangeListener(this);
            CheckBox checkBox = this.checkBox;
            // The test uses the size of the whole list, so a single account that is active has its
            // box locked on.
            boolean enabled = true;
            // the last selected account cannot be deselected
            if (SavingGoalsFragment.this.viewModel.accounts.size() <= 1 && ((KontoValue) this.item).isActiveSavingAccount()) {
                enabled = false;
            }
            checkBox.setEnabled(enabled);
        }

        public void onViewReady() {
            inflateLayout(2131493184);
            this.titleView = (TextView) findViewById2(2131297297);
            this.balanceView = (TextView) findViewById2(2131296434);
            this.checkBox = (CheckBox) findViewById2(R.id.checkbox);
            this.checkBox.setOnCheckedChangeListener(this);
            this.checkBox.setOnClickListener(this);
            this.itemView.setOnClickListener(this);
        }

        /**
         * Fires for user toggles and for the toggle made in onClick, but not during release, where
         * the listener is detached.
         */
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            ((KontoValue) this.item).isActiveSavingAccount.setValue2(isChecked);
            SavingGoalsFragment.this.updateSavingAccountState();
        }

        public void onClick(View view) {
            if (!(view instanceof CheckBox)) {
                // A tap on the row toggles the box here, which runs through onCheckedChanged; a
                // tap on the box itself is already toggled by the widget.
                this.checkBox.setChecked(!ObjectUtils2.booleanOrDefault(((KontoValue) this.item).isActiveSavingAccount.getValue2(), false));
            }
            // Runs after the toggle, so the tracked value is the new state.
            EventTracker.getInstance().trackEvent("Sparziele Sparkonto Auswahl", this.checkBox.isChecked() ? "on" : "off");
        }
    }

    /** Enables the OK button only while at least one saving account is selected. */
    public void updateSavingAccountState() {
        GeneralPurposeDialog.DialogButton button = this.dialogHost.findButton(2131296267);
        if (button != null) {
            // Stops at the first active account; an empty list, or one with no account selected,
            // disables the button. Each outcome refreshes the dialog so the new button state
            // shows.
            Iterator it = this.viewModel.accounts.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (((KontoValue) it.next()).isActiveSavingAccount()) {
                        button.enabled = true;
                        this.dialogHost.refreshContent();
                        break;
                    }
                } else {
                    button.enabled = false;
                    this.dialogHost.refreshContent();
                    break;
                }
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setTitleRes(2131821514);
        this.layoutResId = 2131493045;
    }

    public Parcelable createViewModel() {
        this.viewModel = new AccountValue();
        List<KontoValue> accountsList = new ArrayList<>();
        List<KontoValue> savingsAccountsList = new ArrayList<>();
        // Tagesgeld accounts are listed after all other accounts
        for (Konto account : (List<Konto>) App.get(AccountRepository.class).findAccounts(6)) {
            if (account.isTagesgeld()) {
                savingsAccountsList.add(new KontoValue().fill(account));
            } else {
                accountsList.add(new KontoValue().fill(account));
            }
        }
        accountsList.addAll(savingsAccountsList);
        this.viewModel.accounts.setValue2(accountsList);
        return this.viewModel;
    }

    public void onRestoreExtraState(Bundle savedInstanceState) {
        this.viewModel = (AccountValue) super.viewModel;
        this.dialogHost.addButton(2131296262);
        // OK does not dismiss the dialog by itself, so the dialog stays open until the save in
        // canHandleOption finishes.
        this.dialogHost.addButton(2131296267).dismissOnClick = false;
        ((GeneralPurposeDialog2) this.dialogHost).cancelCode = 2131296262;
        this.listView = (ListView) findTypedViewInRoot(2131297125);
        this.adapter = new ItemAdapter<>(getActivityInflater(), new DefaultItemSelector<KontoValue>() {
            public ViewHolderBase<KontoValue> createHolder(boolean multiSelect, int viewType) {
                return new AccountItemHolder();
            }
        });
        this.listView.setAdapter(this.adapter);
        // Sets the OK button's starting state from the loaded selection.
        updateSavingAccountState();
    }

    public void onBindViewModel(UiBinder binder) {
        binder.builder(this.viewModel.accounts, new RenderingAdapterListView(this.adapter)).readOnly().build();
    }

    public boolean canHandleOption(int itemId) {
        if (itemId == 2131296267) {
            // Finishing with the OK code and closing the host both wait for the save callback;
            // every other option id returns true.
            this.viewModel.saveAccounts(new Runnable() {
                public void run() {
                    SavingGoalsFragment.this.finishWithResult(2131296267, null);
                    SavingGoalsFragment.this.finishHost();
                }
            });
            return false;
        }
        return true;
    }
}
