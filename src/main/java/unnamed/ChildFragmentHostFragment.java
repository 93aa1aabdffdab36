/*
 * Hosts a headless SessionDetailsFragment child and turns its outcome into one call on a
 * ResultListener. createViewModel seeds PersistentState.primary with the SessionData passed in the
 * arguments, and onBindViewModel then watches four model fields. When flag turns true, a details
 * child is added under CHILD_FRAGMENT_TAG with a ChildListener. The child's callbacks remove it
 * again and then update primary, secondary or confirmed, or call dismiss on the state. The
 * secondary, confirmed and dismissed bindings each report to the listener and then null it, so a
 * listener hears at most one result; after recreation, onActivityCreated reconnects a restored
 * child.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;

public class ChildFragmentHostFragment extends BaseFragment {

    /**
     * Only one method fires per listener: onSaveValues when secondary gets a record,
     * onRecordCreated when confirmed turns true, onRecordUpdated when dismissed turns true.
     */
    public interface ResultListener {
        void onSaveValues(final String userId, final String name);
        void onRecordUpdated(final SessionData record);
        void onRecordCreated(final SessionData record);
    }

    public static final String TAG = ChildFragmentHostFragment.class.getSimpleName();
    /**
     * One tag is used to add, look up and remove the details child, so all three places must agree
     * on it.
     */
    public static final String CHILD_FRAGMENT_TAG = GiftStateUtils.appendName(SessionDetailsFragment.class, SqlStatementExecutor.newStringBuilder(TAG, "."));

    /**
     * Public name for retreiving the arguments from the key-value bag.
     */
    public static final String EXTRA_DATA_KEY = StringConcat.concat(TAG, ".extraData");

    /**
     * Cast from the base class's viewModel in several callbacks; every use below needs one of them
     * to have run first.
     */
    public PersistentState persistentState;

    /**
     * Bridges the child's callbacks to the shared PersistentState; each callback first removes the
     * child fragment, then changes the state.
     */
    public class ChildListener implements SessionDetailsFragment.Listener {
        public final PersistentState state;

        public ChildListener(final PersistentState state) {
            this.state = state;
        }

        @Override
        public void onEditRequested() {
            removeChildFragment(CHILD_FRAGMENT_TAG);
            this.state.dismiss();
        }

        @Override
        public void onDetailsSaved(final String userId, final String lockToken) {
            removeChildFragment(CHILD_FRAGMENT_TAG);

            // Keeps userId and flowMode and replaces repositoryId and lockToken. Secondary is set
            // last, so its binding reports the already-updated record through onSaveValues.
            final SessionData current = this.state.primary.getValue2();
            // The incoming userId argument becomes the record's second field and is also passed to
            // setRepositoryId, while the lock is taken under the previous record's userId.
            this.state.primary.setValue2(new SessionData(current.userId, userId, lockToken, current.flowMode));
            this.state.settingsService.setRepositoryId(userId);
            this.state.settingsService.acquireLock(current.userId, lockToken);
            this.state.secondary.setValue2(this.state.primary.getValue2());
        }

        @Override
        public void onCancelled() {
            removeChildFragment(CHILD_FRAGMENT_TAG);
            this.state.dismiss();
        }

        @Override
        public void onDismissed() {
            removeChildFragment(CHILD_FRAGMENT_TAG);
            // Confirmed set to TRUE drives the confirmed binding, which reports onRecordCreated
            // with the primary record.
            this.state.confirmed.setValue2(Boolean.TRUE);
        }
    }

    /**
     * Holds the listener most recently attached to a child; it is replaced each time a child is
     * created or reattached.
     */
    public ChildListener childListener;

    /**
     * Listener for generic result interaction.
     */
    public ResultListener listener;

    /**
     * Does nothing when no fragment has the tag; otherwise it commits a removal, which the
     * FragmentManager carries out later rather than inside this call.
     */
    public void removeChildFragment(final String tag)
    {
        final FragmentManager childFragmentManager = getChildFragmentManager();
        final Fragment childFragment = childFragmentManager.findFragmentByTag(tag);

        if (childFragment != null) {
            final FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.remove(childFragment);
            transaction.commit();
        }
    }

    public ChildFragmentHostFragment() {}

    @Override
    public void onRestoreExtraState(final Bundle savedInstanceState) {
        // Only resolves the state; nothing is read from the saved bundle here.
        persistentState = (PersistentState) super.viewModel;
    }

    @Override
    public View inflateContentView(final LayoutInflater inflater, final ViewGroup container) {
        // There is no content view of its own; the details child is added without a container.
        return null;
    }

    @Override
    public boolean canGoBack() {
        final SessionData currentDetails = this.persistentState.primary.getValue2();

        // Going back is allowed only in flow four, as in the other steps of this flow; a null
        // primary value throws here.
        return currentDetails.isFlowFour();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a recreated fragment can already hold a child, and the restored child is a new
        // instance, so its listener field has to be set again.
        if (savedInstanceState != null) {
            final Fragment childFragment = getChildFragmentManager().findFragmentByTag(CHILD_FRAGMENT_TAG);

            if (childFragment instanceof SessionDetailsFragment) {
                if (persistentState == null) {
                    persistentState = (PersistentState) super.viewModel;
                }
                childListener = new ChildListener(this.persistentState);
                ((SessionDetailsFragment) childFragment).listener = childListener;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (persistentState == null) {
            persistentState = (PersistentState) super.viewModel;
        }
        // Calls dispatchState on the pager each time the fragment resumes, after making sure the
        // state is resolved.
        this.persistentState.pager.dispatchState();
    }

    @Override
    public void onBindViewModel(final UiBinder UiBinder) {
        persistentState = (PersistentState) super.viewModel;
        // A null flag counts as false. When it is true, the child's arguments start from a bundle
        // built from flag and Boolean.FALSE, and the current primary record is added under
        // ARG_SESSION_DATA.
        UiBinder.builder(this.persistentState.flag, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(final Object value /* Boolean */) {
                if (ObjectUtils2.valueOrDefault((Boolean) value, false)) {
                    final Bundle args = GiftStateUtils.bundleWithValue(persistentState.flag, Boolean.FALSE);
                    final SessionData sessionData = persistentState.getPrimaryValue();
                    args.putParcelable(SessionDetailsFragment.ARG_SESSION_DATA, sessionData);
                    final SessionDetailsFragment detailsFragment = new SessionDetailsFragment();
                    detailsFragment.setArguments(args);
                    childListener = new ChildListener(persistentState);
                    detailsFragment.listener = childListener;

                    final FragmentManager childFragmentManager = getChildFragmentManager();
                    final FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    // Added by tag with no container, so the child takes no place in this
                    // fragment's layout.
                    transaction.add(detailsFragment, CHILD_FRAGMENT_TAG);
                    transaction.commit();
                }
            }
        }).readOnly().build();
        // onDetailsSaved fills secondary with the updated record; this binding reports that
        // record's repositoryId and lockToken.
        UiBinder.builder(this.persistentState.secondary, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(final Object value /* SessionData */) {
                final SessionData currentData = (SessionData) value;

                if (currentData != null
                        && listener != null) {
                    // Clearing secondary and then nulling the listener keeps this branch from
                    // reporting the same change again.
                    persistentState.secondary.setValue2(null);
                    listener.onSaveValues(currentData.repositoryId, currentData.lockToken);
                    listener = null;
                }
            }
        }).readOnly().build();
        UiBinder.builder(this.persistentState.confirmed, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(final Object value /* Boolean */) {
                if (ObjectUtils2.valueOrDefault((Boolean) value, false)
                        && listener != null) {
                    persistentState.confirmed.setValue2(null);
                    listener.onRecordCreated(persistentState.getPrimaryValue());
                    listener = null;
                }
            }
        }).readOnly().build();
        // Reports onRecordUpdated with the primary record; like the other two bindings, it ignores
        // changes while no listener is set.
        UiBinder.builder(this.persistentState.dismissed, new ReadOnlyBindableViewAdapter(this) {
            @Override
            public void onValueInModelChanged(final Object value /* Boolean */) {
                if (ObjectUtils2.valueOrDefault((Boolean) value, false)
                        && listener != null) {
                    persistentState.dismissed.setValue2(null);
                    listener.onRecordUpdated(persistentState.getPrimaryValue());
                    listener = null;
                }
            }
        }).readOnly().build();
    }

    @Override
    public Parcelable createViewModel() {
        persistentState = new PersistentState();
        final Bundle arguments = getArguments();
        // Arguments must be present, or this line throws; a missing entry leaves primary null.
        final SessionData args = arguments.getParcelable(EXTRA_DATA_KEY);
        persistentState.primary.setValue2(args);
        return persistentState;
    }
}
