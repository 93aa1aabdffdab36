package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import de.welnezo.finanzassistent.core.BaseFragment;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * The home screen that HomeActivity opens: a header, the account cards in a pager and the feed
 * of messages, teasers and bookings below them.
 */
public class DashboardFragment extends BaseFragment {

    /** Request code of the dialogs this screen opens. */
    public static final int REQUEST_CODE = 3201;

    /** Tag of the dialogs this screen opens. */
    public final String dialogTag = "DashboardFragment.DIALOG";

    /** Page to show once the account cards are loaded; -1 for none. */
    public int pendingPosition = -1;

    public FragmentItemAdapter accountAdapter;
    public DashboardAdapter feedAdapter;
    public final MutableLiveValue<TeaserEvent2> dashboardEvents = new MutableLiveValue<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.fragment_dashboard;
        titleRes = R.string.dashboard_title;
        // The fetched alerts show over the home screen while it is shown.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(new AlertsFragment(), "alerts").commit();
        }
    }

    /** The first import has ended: the overview loads what it brought. */
    @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.UI)
    public void onImportFinished(ImportFinishedEvent event) {
        getViewModel().load();
    }

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        getHeaderView().setText(R.string.dashboard_title);
        accountAdapter = new FragmentItemAdapter(this, null, 2, null);
        getPager().setAdapter(accountAdapter);
        getPager().registerOnPageChangeCallback(new DashboardPageChangeListener(this, accountAdapter));
        feedAdapter = new DashboardAdapter(this, new java.util.ArrayList<>(), dashboardEvents);
        this.<ListView>findTypedViewInRoot(R.id.dashboard_feed).setAdapter(feedAdapter);
        // A pull on the feed refreshes the accounts at the bank and loads the overview again.
        PullToRefreshHelper.PullToRefreshBuilder refreshBuilder = PullToRefreshHelper.create(getActivity());
        refreshBuilder.callback = view -> getViewModel().refresh();
        refreshBuilder.attachTo(getPullToRefreshLayout());
    }

    @Override
    public PullToRefreshLayout getPullToRefreshLayout() {
        return findTypedViewInRoot(R.id.ptr_layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cards follow the view model's account list, the feed its feed; teaser events scroll
        // the feed or show the info.
        getViewModel().getResultState().observe(lifecycleHolder, new ViewStateObserver(accountAdapter, this, 2));
        getViewModel().getSessionState().observe(lifecycleHolder, new ViewUpdater(feedAdapter, 6));
        getViewModel().isLoading().observe(lifecycleHolder, new ViewUpdater(getPullToRefreshLayout(), 5));
        dashboardEvents.observe(lifecycleHolder, new ViewStateObserver(this, findTypedViewInRoot(R.id.dashboard_feed), 1));
    }

    /** The dashboard's view model: the feed, the loading state and whether a teaser tops the feed. */
    public SessionViewModel getViewModel() {
        return new ViewModelProvider(this).get(SessionViewModel.class);
    }

    public ViewPager2 getPager() {
        return findTypedViewInRoot(R.id.dashboard_pager);
    }

    public TextView getHeaderView() {
        return findTypedViewInRoot(R.id.dashboard_header);
    }
}
