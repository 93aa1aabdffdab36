package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The dashboard card of a securities account: name, number, icon and value, bound from the
 * account passed under "ARG_ACCOUNT_DATA".
 */
public final class DepotAccountFragment extends AccountPageFragment {
    public static final Companion Companion = new Companion(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The asset account card's layout, which holds the same four views.
        this.layoutResId = R.layout.account_item_layout;
    }

    @Override
    public void bindAccountItem(AccountItem accountItem) {
        AccountItem.DepotAccount account = (AccountItem.DepotAccount) accountItem;
        ((TextView) findCachedViewById(R.id.name_2)).setText(account.name);
        ((TextView) findCachedViewById(R.id.balance_2)).setText(AmountFormatter.formatEuro(account.balance));
        ((ImageView) findCachedViewById(R.id.icon_view)).setImageResource(account.iconResId);
        ((TextView) findCachedViewById(R.id.account_number_2)).setText(account.accountNumber);
        View rootView = getView();
        if (rootView != null) {
            rootView.setOnClickListener(new ClickHandler(this, account, 4));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AccountItem.DepotAccount account = getArguments() == null ? null
                : (AccountItem.DepotAccount) getArguments().getParcelable("ARG_ACCOUNT_DATA");
        if (account == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        super.onViewCreated(view, savedInstanceState);
        bindAccountItem(account);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
