/*
 * Shows one credit-card account on a fragment page. onCreate picks the layout. onViewCreated reads
 * the account from the fragment arguments and hands it to bindAccountItem, which fills the name,
 * balance, available budget, credit limit, number and icon views and sets a click handler on the
 * root view. Every amount goes through AmountFormatter.formatEuro, and the balance and the budget
 * are also colored.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class AccountDetailFragment extends AccountPageFragment {
    public static final Companion Companion = new Companion(null);

    @Override
    public void bindAccountItem(AccountItem accountItem) {
        Intrinsics.checkNotNullParameter(accountItem, "accountItem");
        // Only the credit-card variant is accepted; any other AccountItem passed here fails this
        // cast with ClassCastException.
        AccountItem.CreditCardAccount creditCardAccount = (AccountItem.CreditCardAccount) accountItem;
        this.setAccountNumber(creditCardAccount.accountNumber);
        TextView name = (TextView) this.findCachedViewById(2131296336);
        TextView balance = (TextView) this.findCachedViewById(2131296321);
        TextView availableBudget = (TextView) this.findCachedViewById(2131296326);
        TextView creditLimit = (TextView) this.findCachedViewById(2131296324);
        TextView accountNumber = (TextView) this.findCachedViewById(2131296331);
        ImageView iconView = (ImageView) this.findCachedViewById(2131296332);
        name.setText(creditCardAccount.name);
        balance.setText(AmountFormatter.formatEuro(creditCardAccount.balance));
        // Balance coloring is optional and handed to BalanceStyler; when it is disabled, this
        // method leaves the balance text color as it is.
        if (!this.isAmountColoringDisabled()) {
            BalanceStyler.Companion styler = BalanceStyler.Companion;
            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            styler.applyAmountColor(balance, context, creditCardAccount.balance);
        }
        iconView.setImageResource(creditCardAccount.iconResId);
        availableBudget.setText(AmountFormatter.formatEuro(creditCardAccount.availableBudget));
        Context context = this.requireContext();
        // Only a strictly positive budget takes the first color; zero or negative takes the
        // second, so a budget of 0.0 gets the same color as a negative one.
        int colorRes = creditCardAccount.availableBudget > 0.0 ? 2131099843 : 2131099992;
        availableBudget.setTextColor(context.getColor(colorRes));
        creditLimit.setText(AmountFormatter.formatEuro(creditCardAccount.creditLimit));
        accountNumber.setText(creditCardAccount.accountNumber);
        View rootView = this.getView();
        // getView() returns null when no view exists, and then no click handler is set.
        if (rootView != null) {
            rootView.setOnClickListener(new ClickHandler(this, creditCardAccount, 3));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; onCreate runs before onCreateView in the fragment lifecycle,
        // so the layout id is in place before any view is built.
        this.layoutResId = 2131492947;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        Bundle arguments = this.getArguments();
        AccountItem.CreditCardAccount creditCardAccount;
        if (arguments != null) {
            creditCardAccount = (AccountItem.CreditCardAccount) arguments.getParcelable("ARG_ACCOUNT_DATA");
        } else {
            creditCardAccount = null;
        }
        // A missing arguments bundle or a missing ARG_ACCOUNT_DATA entry fails fast here, before
        // super.onViewCreated runs.
        if (creditCardAccount == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        super.onViewCreated(view, savedInstanceState);
        this.bindAccountItem(creditCardAccount);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

    }
}
