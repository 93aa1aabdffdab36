package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.HomeActivity;
import de.welnezo.finanzassistent.core.MasterDetailFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;

/**
 * Screen with an add button. It is replaced by ProposalListFragment once loaded bookings are
 * non-empty.
 */
public class RecurringBookingsFragment extends BaseFragment implements View.OnClickListener {

    @SuppressWarnings("unused")
    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // The listener is bound during state restore, so the button must exist in the root view by
        // then.
        Button button = (Button) findTypedViewInRoot(R.id.recurring_add_button);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recurring_add_button) {
            EventTracker.getInstance().trackSimpleEvent(RECURRING_BOOKINGS_NEW);
            Bundle args = new Bundle();
            Bundle masterArgs = new Bundle();
            // Argument for RecurringRuleListFragment, passed nested inside the master args.
            masterArgs.putInt("EXTRA_ON_FINISH_EXECUTE_ACTION", 2);
            // MasterDetailFragment gets the master class and its args under these two keys.
            args.putSerializable("MasterDetailFragment.MASTER_CLASS_KEY", RecurringRuleListFragment.class);
            args.putBundle("MasterDetailFragment.MASTER_CLASS_ARGS_KEY", masterArgs);
            // Navigation depends on the host activity, and any other host throws.
            if (getActivity() instanceof HomeActivity) {
                HomeActivity homeActivity = getHostActivityAs(HomeActivity.class);
                homeActivity.showFragment(MasterDetailFragment.class, true, args);
            } else if (getActivity() instanceof SingleFragmentHostActivity) {
                SingleFragmentHostActivity hostActivityAs = getHostActivityAs(SingleFragmentHostActivity.class);
                hostActivityAs.replaceFragment(MasterDetailFragment.class, true, args);
            } else {
                throw new IllegalStateException("should never happen, we always use SingleFragmentHostActivity or HomeActivity");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = 2131493030;
        setHasOptionsMenu(true);
        // The title is chosen once, from whether the host is busy at creation.
        setTitleRes(isHostBusy() ? 2131821485 : 2131821484);
    }

    @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.UI)
    public void onRecurringListLoaded(ProposalSyncRequest repository) {
        if (!repository.items.isEmpty()) {
            //We got some data! Push the list-fragment over the old one
            Activity hostingActivity = getActivity();
            // The fragment may be detached when the event arrives.
            if (hostingActivity == null)
                return;
            if (hostingActivity instanceof HomeActivity) {
                HomeActivity homeActivity = getHostActivityAs(HomeActivity.class);
                homeActivity.showFragment(ProposalListFragment.class, true, null);
            } else if (hostingActivity instanceof SingleFragmentHostActivity) {
                SingleFragmentHostActivity hostActivityAs = getHostActivityAs(SingleFragmentHostActivity.class);
                hostActivityAs.replaceFragment(ProposalListFragment.class, true, null);
            } else {
                hostingActivity.finish();
            }
        }
    }

    @Dispatch
    public void onSideMenuOpened(TransitionHolder event) {
        if (event.state == TransitionHolder.State.OPENED) {
            EventTracker.getInstance().trackSimpleEvent(RECURRING_BOOKINGS_SIDE_MENU);
        }
    }

    private static final String RECURRING_BOOKINGS_SIDE_MENU = "Wiederk. Buchungen zu Sidemenu";
    private static final String RECURRING_BOOKINGS_NEW = "Wiederk. Buchungen Neu";
}
