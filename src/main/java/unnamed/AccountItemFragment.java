/*
 * Binds one asset account from the fragment arguments into a page. onCreate sets the layout
 * resource, then onViewCreated reads the parcelable under "ARG_ACCOUNT_DATA", lets the base class
 * finish view setup and passes the account to bindAccountItem. bindAccountItem records the account
 * number, fills the name, euro balance, icon and number views, and attaches a click handler to the
 * root view.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class AccountItemFragment extends AccountPageFragment {
	public static final Companion Companion = new Companion(null);
	
	@Override
	public void bindAccountItem(AccountItem accountItem) {
		// The cast requires an AssetAccount; any other AccountItem subtype throws
		// ClassCastException here.
		AccountItem.AssetAccount account = (AccountItem.AssetAccount)accountItem;
		setAccountNumber(account.accountNumber);
		TextView nameView = (TextView)this.findCachedView(2131296336);
		TextView balanceView = (TextView)this.findCachedView(2131296321);
		ImageView iconView = (ImageView)this.findCachedView(2131296332);
		TextView numberView = (TextView)this.findCachedView(2131296331);
		nameView.setText(account.name);
		String amountEuroSymbol = AmountFormatter.formatEuro(Double.valueOf(account.balance));
		balanceView.setText(amountEuroSymbol);
		// When styling is disabled the formatted balance text is still shown, only without the
		// amount colour.
		if (!this.isAmountStylingDisabled()) {
			BalanceStyler.Companion styler = BalanceStyler.Companion;
			Context ownerContext = this.requireContext();
			styler.applyAmountColor(balanceView, ownerContext, account.balance);
		}
		
		iconView.setImageResource(account.iconResId);
		numberView.setText(account.accountNumber);
		View rootView = getView();
		// getView() is null when there is no view yet, and in that case no click listener is
		// attached.
		if (rootView != null) {
			rootView.setOnClickListener(new ClickHandler(account, this, 2));
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id is set only after super.onCreate has returned.
		this.layoutResId = 2131492946;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Bundle arguments = this.getArguments();
		AccountItem.AssetAccount accountData;
		if (arguments != null) {
			accountData = (AccountItem.AssetAccount)arguments.getParcelable("ARG_ACCOUNT_DATA");
		} else {
			accountData = null;
		}
		
		// Both a missing arguments bundle and a missing account parcelable end here, before
		// super.onViewCreated is called.
		if (accountData == null) {
			throw new IllegalArgumentException("Required value was null.".toString());
		} else {
			super.onViewCreated(view, savedInstanceState);
			this.bindAccountItem(accountData);
		}
	}
	
	public static final class Companion {
		public Companion() {
		}
		
		public Companion(DefaultConstructorMarker marker) {
		}
	}
}
