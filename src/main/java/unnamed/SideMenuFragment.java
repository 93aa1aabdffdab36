package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.MasterDetailFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;
import de.welnezo.finanzassistent.features.login.LoginActivity;
import de.welnezo.finanzassistent.features.map.CashMachineActivity;
import de.welnezo.finanzassistent.features.savingtarget.list.SavingTargetListFragment;
import de.welnezo.finanzassistent.model.Konto;

import java.util.ArrayList;
import java.util.List;

/**
 * The side menu of the home screen: one entry for each feature. A tap shows the feature's screen
 * in the home activity and closes the menu; the cash machine search opens in its own activity, and the last entry
 * logs out.
 */
public class SideMenuFragment extends BaseFragment {

    /** A menu entry: its title and the screen it opens, with the master screen for a master/detail page. */
    public static final class Entry {
        public final int titleRes;
        public final Class<? extends BaseFragment> screen;
        public final Class<? extends BaseFragment> master;
        /** Arguments of the screen shown (the master's on a master/detail page); each learns it came from the menu. */
        public final Bundle screenArgs = new Bundle();

        public Entry(int titleRes, Class<? extends BaseFragment> screen, Class<? extends BaseFragment> master) {
            this.titleRes = titleRes;
            this.screen = screen;
            this.master = master;
            screenArgs.putBoolean("EXTRA_FROM_SIDE_MENU", true);
        }

        public Bundle arguments() {
            if (master == null) {
                return new Bundle(screenArgs);
            }
            final Bundle args = new Bundle();
            args.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", master);
            args.putBundle("MasterDetailFragment.MASTER_CLASS_ARGS_KEY", new Bundle(screenArgs));
            return args;
        }
    }

    public final List<Entry> entries = new ArrayList<>();

    public SideMenuFragment() {
        entries.add(new Entry(R.string.side_menu_accounts, AccountListFragment.class, null));
        entries.add(new Entry(R.string.side_menu_transactions, BackgroundColorFragment.class, TransactionListFragment.class));
        entries.add(new Entry(R.string.side_menu_cockpit, BackgroundColorFragment.class, CockpitPagerFragment.class));
        entries.add(new Entry(R.string.side_menu_saving_targets, BackgroundColorFragment.class, SavingTargetListFragment.class));
        entries.add(new Entry(R.string.side_menu_recurring, RecurringBookingsFragment.class, null));
        final Entry transfer = new Entry(R.string.side_menu_transfer, BackgroundColorFragment.class, TransferFragment.class);
        // A transfer starts from a trigger; from the menu it is a blank one.
        transfer.screenArgs.putParcelable("TRANSFER_TRIGGER_KEY", new TransferTrigger.TransferTriggerBuilder().build());
        entries.add(transfer);
        entries.add(new Entry(R.string.side_menu_request_money, RequestMoneyFragment.class, null));
        // A cash expense is booked as a new split of a cash withdrawal, which the screen lets the user pick.
        final Entry cash = new Entry(R.string.new_cash_title, CashExpenseFragment.class, null);
        cash.screenArgs.putBoolean("new_split", true);
        entries.add(cash);
        entries.add(new Entry(R.string.side_menu_cash_machines, BackgroundColorFragment.class, LocationSearchFragment.class));
        entries.add(new Entry(R.string.voucher, VoucherListFragment.class, null));
        entries.add(new Entry(R.string.side_menu_settings, SettingsFragment.class, null));
        // Opens no screen: it logs out.
        entries.add(new Entry(R.string.side_menu_logout, null, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.fragment_side_menu;
        canSetActionBarTitle = false;
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        final ListView list = findTypedViewInRoot(R.id.side_menu_list);
        final List<String> titles = new ArrayList<>();
        for (Entry entry : entries) {
            titles.add(getString(entry.titleRes));
        }
        list.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.item_side_menu, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(entries.get(position));
            }
        });
    }

    /**
     * Opens the entry's screen and closes the menu.
     */
    public void open(Entry entry) {
        final Activity activity = getActivity();
        if (entry.screen == null) {
            // The session ends (SwitchCallback.LOGOUT_HANDLER), then the login form replaces the home screen.
            RepositoryFactory.create(SwitchCallback.LOGOUT_HANDLER).subscribe(new CompletableCallback(new Action() {
                @Override
                public void run() {
                    activity.startActivity(LoginActivity.createIntent(activity));
                }
            }));
            return;
        }
        // Money is requested to the first giro account.
        final List<Konto> giros = entry.screen == RequestMoneyFragment.class ? App.get(AccountRepository.class).findGiroAccounts() : null;
        if (giros != null && !giros.isEmpty()) {
            entry.screenArgs.putLong("EXTRA_ACCOUNT", giros.get(0).getId());
        }
        if (entry.master == LocationSearchFragment.class) {
            activity.startActivity(SingleFragmentHostActivity.createIntentForActivity(activity, entry.screen, entry.arguments(), CashMachineActivity.class));
        } else if (entry.screen == RecurringBookingsFragment.class && activity instanceof HomeActivity
                && !RecurringTxHelper.hasNoRulesOrProposals()) {
            // As from the settings: proposals without rules open the proposals, stored rules their list.
            final Bundle args = entry.arguments();
            args.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", RecurringRuleListFragment.class);
            if (RecurringTxHelper.hasProposalsButNoRules()) {
                ((HomeActivity) activity).showFragment(ProposalListFragment.class, true, args);
            } else {
                ((HomeActivity) activity).showFragment(MasterDetailFragment.class, true, args);
            }
        } else if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).showFragment(entry.screen, true, entry.arguments());
        }
        if (activity instanceof SlidingMenuActivity && ((SlidingMenuActivity) activity).menuHelper.slidingMenu.isMenuShowing()) {
            ((SlidingMenuActivity) activity).toggleMenu();
        }
    }
}
