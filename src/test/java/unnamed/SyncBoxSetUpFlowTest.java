package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.SingleFragmentHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The SyncBox set-up steps run through their host fragments: a step is pushed as a child under its
 * tag, its outcome removes it and reaches the host's model, and the host hands the new lock on.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncBoxSetUpFlowTest {

    private final SessionData session = new SessionData(
            new UserId("4711", UserId.UserIdType.ACCOUNT_NR), "repo-1", "lock-1", 0);
    private SyncPreferences syncPreferences;

    @Before
    public void registerServices() {
        App.register(ViewUtils.class, new ViewUtils());
        App.register(LoginSessionManager2.class, new LoginSessionManager2());
        syncPreferences = new SyncPreferences(App.get(SharedPrefsConstants.class), new EntryQueue(new EventTracker()));
        App.register(SyncPreferences.class, syncPreferences);
        App.register(SyncCache.class, new SyncCache());
    }

    private <T extends de.welnezo.finanzassistent.core.BaseFragment> T host(Class<T> type, String key) {
        Bundle args = new Bundle();
        args.putParcelable(key, session);
        return host(type, args);
    }

    private <T extends de.welnezo.finanzassistent.core.BaseFragment> T host(Class<T> type, Bundle args) {
        SingleFragmentHostActivity activity = Robolectric.buildActivity(SingleFragmentHostActivity.class,
                SingleFragmentHostActivity.createIntent(ApplicationProvider.getApplicationContext(), type, args)).setup().get();
        return type.cast(activity.currentFragment);
    }

    @Test
    public void credentialsStepIsPushedAndItsNewLockBecomesTheSession() {
        FlowHostFragment flow = host(FlowHostFragment.class, FlowHostFragment.extraDataKey);
        FragmentManager children = flow.getChildFragmentManager();

        flow.viewModel.showCredentials.setValue2(true);
        children.executePendingTransactions();
        CredentialsFragment step = (CredentialsFragment) children.findFragmentByTag(FlowHostFragment.credentialsFragmentTag);
        assertTrue(step.listener == flow.credentialsListener);

        step.listener.onSubmit("repo-2", "lock-2");
        children.executePendingTransactions();
        assertNull(children.findFragmentByTag(FlowHostFragment.credentialsFragmentTag));
        assertEquals("repo-2", flow.viewModel.currentSession().repositoryId);
        assertEquals("lock-2", flow.viewModel.currentSession().lockToken);
        assertEquals(session.userId, flow.viewModel.currentSession().userId);
    }

    @Test
    public void conflictScreenResultResetsTheSyncBoxAndStoresTheSession() {
        FlowHostFragment flow = host(FlowHostFragment.class, FlowHostFragment.extraDataKey);
        syncPreferences.setRepositoryId("old-repo");

        flow.onActivityResult(1844, 1, null);

        assertEquals("repo-1", syncPreferences.repositoryId);
        assertEquals("lock-1", syncPreferences.lockToken);
    }

    @Test
    public void savedDetailsAreStoredAndReportedOnce() {
        ChildFragmentHostFragment host = host(ChildFragmentHostFragment.class, ChildFragmentHostFragment.EXTRA_DATA_KEY);
        final List<String> reported = new ArrayList<>();
        host.listener = new ChildFragmentHostFragment.ResultListener() {
            @Override
            public void onSaveValues(String repositoryId, String lockToken) {
                reported.add(repositoryId + "/" + lockToken);
            }

            @Override
            public void onRecordUpdated(SessionData record) {
                reported.add("updated");
            }

            @Override
            public void onRecordCreated(SessionData record) {
                reported.add("created");
            }
        };
        FragmentManager children = host.getChildFragmentManager();

        host.persistentState.flag.setValue2(true);
        children.executePendingTransactions();
        SessionDetailsFragment details = (SessionDetailsFragment) children.findFragmentByTag(ChildFragmentHostFragment.CHILD_FRAGMENT_TAG);
        details.listener.onDetailsSaved("repo-3", "lock-3");
        children.executePendingTransactions();

        assertNull(children.findFragmentByTag(ChildFragmentHostFragment.CHILD_FRAGMENT_TAG));
        assertEquals("[repo-3/lock-3]", reported.toString());
        assertEquals("repo-3", syncPreferences.repositoryId);
        assertEquals("lock-3", syncPreferences.lockToken);
    }
}
