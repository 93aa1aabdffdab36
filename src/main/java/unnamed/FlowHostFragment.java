/*
 * Coordinates a multi-step setup flow through a ScreenModel built from the SessionData passed in
 * the arguments. Each show flag in the model is bound so that, when it turns true, a child
 * fragment is added under a fixed tag with the current session and a new listener. The
 * showSyncConflict flag instead starts an activity, whose result comes back through
 * onActivityResult. Listener callbacks remove their child and then retry, cancel, submit or update
 * the session in the model. Four result values are one-shot: each is cleared and handed once to
 * resultCallback, which is then set to null. On recreation, onActivityCreated attaches new
 * listeners to any children found again by tag.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.bind.ReadOnlyBindableViewAdapter;
import de.welnezo.finanzassistent.model.bind.UiBinder;

/**
 * Hosts the child fragments of a setup step and passes their results on to
 * {@link ScreenModel} and the {@link ResultCallback}.
 */
public class FlowHostFragment extends BaseFragment {

	/**
	 * Prefixes the arguments key and all four child tags, so they carry this class name.
	 */
	public static final String TAG = FlowHostFragment.class.getSimpleName ();
	/** Key of the {@link SessionData} entry inside the fragment arguments {@link Bundle}. */
	public static final String extraDataKey = StringConcat.of (TAG, ".extraData");
	/**
	 * Each child tag is used to add, find and remove that child, so all three uses must keep
	 * referring to the same constant.
	 */
	public static final String startFragmentTag = GiftStateUtils.appendName (StartFragment.class, SqlStatementExecutor.newStringBuilder (TAG, "."));
	public static final String syncBoxConflictFragmentTag = GiftStateUtils.appendName (SyncBoxConflictFragment.class, SqlStatementExecutor.newStringBuilder (TAG, "."));
	public static final String readOnlyBindingFragmentTag = GiftStateUtils.appendName (ReadOnlyBindingFragment.class, SqlStatementExecutor.newStringBuilder (TAG, "."));
	public static final String credentialsFragmentTag = GiftStateUtils.appendName (CredentialsFragment.class, SqlStatementExecutor.newStringBuilder (TAG, "."));

	/**
	 * Declares no methods. The result bindings cast it to SyncProgressFragment.FlowResultListener
	 * to reach the outer fragment and the sync model.
	 */
	public interface ResultCallback {

	}

	/**
	 * Set by the owner before results arrive. Each result binding uses it at most once and then
	 * nulls it, so later results are discarded until it is set again.
	 */
	public ResultCallback resultCallback;

	/**
	 * Typed copy of the base class viewModel. It can still be null after a restore, so lifecycle
	 * methods re-read it from the base class before use.
	 */
	public ScreenModel viewModel;

	@Override
	public void onRestoreExtraState (Bundle savedInstanceState) {
		viewModel = (ScreenModel) super.viewModel;
	}

	@Override
	public View inflateContentView (LayoutInflater inflater, ViewGroup parent) {
		// No view of its own: children are added with a tag only, without a container id.
		return null;
	}

	@Override
	public Parcelable createViewModel () {
		// The arguments must hold a SessionData under extraDataKey. If no arguments were set,
		// getArguments() returns null and this line throws.
		SessionData sessionData =
				getArguments ()
						.getParcelable(extraDataKey);
		viewModel = new ScreenModel ();
		viewModel.sessionData.setValue2 (sessionData);
		return viewModel;
	}

	@Override
	public boolean isEnabled2 () {
		// Dereferences the session value, which createViewModel sets from the arguments.
		return viewModel.sessionData.getValue2 ().isFlowFour ();
	}

	/**
	 * Removes the child fragment with the given tag, if present.
	 * @param tag of the child {@link Fragment}.
	 */
	public void removeFragment (String tag) {
		FragmentManager fm = getChildFragmentManager ();
		// The lookup makes removal a no-op when the child is already gone. Because commit runs
		// asynchronously, the child can still be found until the transaction executes.
		Fragment fragment = fm.findFragmentByTag (tag);
		if (fragment != null) {
			FragmentTransaction tr = fm.beginTransaction ();
			tr.remove (fragment);
			tr.commit ();
		}
	}

	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated (savedInstanceState);
		// Runs only on recreation. Children restored by the child fragment manager still exist
		// under their tags, and each gets a new listener bound to the current model. On first
		// creation the bindings attach listeners instead.
		if (savedInstanceState != null) {
			Fragment fragment = getChildFragmentManager ().findFragmentByTag (startFragmentTag);
			if (fragment instanceof StartFragment) {
				// The typed field may not be assigned yet at this point, so it is taken from the
				// base class.
				if (viewModel == null) {
					viewModel = (ScreenModel) super.viewModel;
				}
				startListener = new StartListener (viewModel);
				((StartFragment) fragment).listener = startListener;
			}
			fragment = getChildFragmentManager ().findFragmentByTag (syncBoxConflictFragmentTag);
			if (fragment instanceof SyncBoxConflictFragment) {
				if (viewModel == null) {
					viewModel = (ScreenModel) super.viewModel;
				}
				syncBoxConflictListener = new SyncBoxConflictListener (viewModel);
				((SyncBoxConflictFragment) fragment).listener = syncBoxConflictListener;
			}
			fragment = getChildFragmentManager ().findFragmentByTag (readOnlyBindingFragmentTag);
			if (fragment instanceof ReadOnlyBindingFragment) {
				if (viewModel == null) {
					viewModel = (ScreenModel) super.viewModel;
				}
				// This child receives its listener through pendingCallback rather than a listener
				// field.
				readOnlyBindingListener = new ReadOnlyBindingListener (viewModel);
				((ReadOnlyBindingFragment) fragment).pendingCallback = readOnlyBindingListener;
			}
			fragment = getChildFragmentManager ().findFragmentByTag (credentialsFragmentTag);
			if (fragment instanceof CredentialsFragment) {
				if (viewModel == null) {
					viewModel = (ScreenModel) super.viewModel;
				}
				credentialsListener = new CredentialsListener (viewModel);
				((CredentialsFragment) fragment).listener = credentialsListener;
			}
		}
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		// Refreshed here because Android delivers activity results before onResume, which would
		// otherwise reassign the field.
		ScreenModel model = (ScreenModel) super.viewModel;
		viewModel = model;
		// 1844 is the request code used by the showSyncConflict binding. Results for any other
		// request code are ignored.
		if (requestCode == 1844) {
			switch (resultCode) {
				case 1: {
					// Result 1 keeps the current session. syncSetup is reset, pointed at its
					// repository and locked with userId and lockToken. The session is then
					// published as flowTwoResult for the flow-two binding to forward.
					SessionData current = model.currentSession ();
					model.syncSetup.reset ();
					model.syncSetup.setRepositoryId (current.repositoryId);
					model.syncSetup.acquireLock (current.userId, current.lockToken);
					model.flowTwoResult.setValue2 (current);
					break;
				}
				case 2: {
					// Result 2 carries a new session in the intent. It replaces the model's
					// session and is submitted with its repositoryId and lockToken.
					SessionData result = SessionDataExtras.fromIntent (data);
					model.sessionData.setValue2 (result);
					model.submit (result.repositoryId, result.lockToken);
					break;
				}
				// 3 retries and 4 cancels. Any other code, such as RESULT_CANCELED (0), does
				// nothing.
				case 3:
					model.retry ();
					break;
				case 4:
					model.cancel ();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onResume () {
		super.onResume ();
		// The null check guarantees a typed model before dispatchState runs on every resume.
		if (viewModel == null) {
			viewModel = (ScreenModel) super.viewModel;
		}
		viewModel.statusMonitor.dispatchState ();
	}

	//region Nested listeners

	/**
	 * Listeners handed to the child fragments; recreated in {@link #onActivityCreated(Bundle)}
	 * when the child fragments are restored.
	 */
	public SyncBoxConflictListener syncBoxConflictListener;
	public ReadOnlyBindingListener readOnlyBindingListener;
	public StartListener startListener;
	public CredentialsListener credentialsListener;

	/**
	 * Every callback first removes the conflict child and then moves the model on. onLockReleased
	 * and onForceLogout cancel, and onSessionExpired retries.
	 */
	public class SyncBoxConflictListener implements SyncBoxConflictFragment.SyncBoxCallback {

		public final ScreenModel viewModel;

		public SyncBoxConflictListener (ScreenModel viewModel) {
			this.viewModel = viewModel;
		}

		@Override
		public void onLockReleased () {
			removeFragment (syncBoxConflictFragmentTag);
			viewModel.cancel ();
		}

		@Override
		public void onSessionExpired () {
			removeFragment (syncBoxConflictFragmentTag);
			viewModel.retry ();
		}

		@Override
		public void onForceLogout () {
			removeFragment (syncBoxConflictFragmentTag);
			viewModel.cancel ();
		}

		@Override
		public void onTokenReceived (String token) {
			removeFragment (syncBoxConflictFragmentTag);
			SessionData sessionData = viewModel.currentSession ();
			// Copies userId, repositoryId and flowMode from the old session, adds the received
			// token, and makes the result the model's session.
			SessionData newSessionData = new SessionData (
					sessionData.userId, sessionData.repositoryId, token, sessionData.flowMode);
			viewModel.sessionData.setValue2 (newSessionData);

			// Outside flow two, the read-only binding child is shown next. In flow two, the lock
			// is acquired with the new token and the updated session is published as
			// flowTwoResult.
			if (!sessionData.isFlowTwo ()) {
				viewModel.showReadOnlyBinding.setValue2 (true);
			}
			else {
				viewModel.syncSetup.setRepositoryId (sessionData.repositoryId);
				viewModel.syncSetup.acquireLock (sessionData.userId, token);
				viewModel.flowTwoResult.setValue2 (viewModel.sessionData.getValue2 ());
			}
		}
	}

	/**
	 * Implements no callback methods here. It keeps the model and an explicit reference to this
	 * host.
	 */
	public class ReadOnlyBindingListener implements ReadOnlyBindingFragment.PendingCallback {

		public final ScreenModel viewModel;
		public final FlowHostFragment flowHostFragment = FlowHostFragment.this;

		public ReadOnlyBindingListener (ScreenModel viewModel) {
			this.viewModel = viewModel;
		}
	}

	public class StartListener implements StartFragment.Listener {

		public final ScreenModel viewModel;
		public final FlowHostFragment flowHostFragment = FlowHostFragment.this;

		public StartListener (ScreenModel viewModel) {
			this.viewModel = viewModel;
		}
	}

	/**
	 * Each callback first removes the credentials child. onDismiss and onClose cancel, onRetry
	 * retries, and onSubmit passes the entered userId and token to submit.
	 */
	public class CredentialsListener implements CredentialsFragment.Listener {

		public final ScreenModel viewModel;

		public CredentialsListener (ScreenModel viewModel) {
			this.viewModel = viewModel;
		}

		@Override
		public void onDismiss () {
			removeFragment (credentialsFragmentTag);
			viewModel.cancel ();
		}

		@Override
		public void onRetry () {
			removeFragment (credentialsFragmentTag);
			viewModel.retry ();
		}

		@Override
		public void onClose () {
			removeFragment (credentialsFragmentTag);
			viewModel.cancel ();
		}

		@Override
		public void onSubmit (String userId, String flowTwoToken) {
			removeFragment (credentialsFragmentTag);
			viewModel.submit (userId, flowTwoToken);
		}
	}

	//endregion

	//region Binding

	@Override
	public void onBindViewModel (UiBinder binder) {
		// The five show bindings create children or start the conflict activity. The last four
		// bindings carry results out to resultCallback.
		viewModel = (ScreenModel) super.viewModel;
		binder.builder (viewModel.showStart, new ReadOnlyBindableViewAdapter<Boolean, FlowHostFragment> (this) {
			@Override
			public void onValueInModelChanged (Boolean aBoolean) {
				// orDefault treats null like false, so only a true value acts. A new StartListener
				// replaces the one in the field, which the restore path also uses.
				if (ObjectUtils2.orDefault (aBoolean, false)) {
					Bundle data = GiftStateUtils.bundleWithValue (viewModel.showStart, false);
					SessionData sd = viewModel.currentSession ();
					data.putParcelable (StartFragment.EXTRA_DATA, sd);

					StartFragment startFragment = new StartFragment ();
					startFragment.setArguments (data);
					startListener = new StartListener (viewModel);
					startFragment.listener = startListener;

					FragmentManager fm = getChildFragmentManager ();
					FragmentTransaction tr = fm.beginTransaction ();
					tr.add (startFragment, startFragmentTag);
					tr.commit ();
				}
			}
		}).readOnly ().build ();
		binder.builder (viewModel.showSyncBoxConflict, new ReadOnlyBindableViewAdapter<Boolean, FlowHostFragment> (this) {
			@Override
			public void onValueInModelChanged (Boolean aBoolean) {
				// Same pattern as showStart: the current session is passed under
				// SyncBoxConflictFragment.extraDataKey, and a new listener is stored in the field.
				if (ObjectUtils2.orDefault (aBoolean, false)) {
					Bundle data = GiftStateUtils.bundleWithValue (viewModel.showSyncBoxConflict, false);
					SessionData sessionData = viewModel.currentSession ();
					data.putParcelable (SyncBoxConflictFragment.extraDataKey, sessionData);

					SyncBoxConflictFragment content = new SyncBoxConflictFragment ();
					content.setArguments (data);
					syncBoxConflictListener = new SyncBoxConflictListener (viewModel);
					content.listener = syncBoxConflictListener;

					FragmentManager fm = getChildFragmentManager ();
					FragmentTransaction tr = fm.beginTransaction ();
					tr.add (content, syncBoxConflictFragmentTag);
					tr.commit ();
				}
			}
		}).readOnly ().build ();
		binder.builder (viewModel.showReadOnlyBinding, new ReadOnlyBindableViewAdapter<Boolean, FlowHostFragment> (this) {
			@Override
			public void onValueInModelChanged (Boolean aBoolean) {
				// Same pattern, for the read-only binding child, which is shown after a token
				// arrives outside flow two.
				if (ObjectUtils2.orDefault (aBoolean, false)) {
					Bundle data = GiftStateUtils.bundleWithValue (viewModel.showReadOnlyBinding, false);
					SessionData sessionData = viewModel.currentSession ();
					data.putParcelable (ReadOnlyBindingFragment.EXTRA_DATA, sessionData);

					ReadOnlyBindingFragment content = new ReadOnlyBindingFragment ();
					content.setArguments (data);
					readOnlyBindingListener = new ReadOnlyBindingListener (viewModel);
					content.pendingCallback = readOnlyBindingListener;

					FragmentManager fm = getChildFragmentManager ();
					FragmentTransaction tr = fm.beginTransaction ();
					tr.add (content, readOnlyBindingFragmentTag);
					tr.commit ();
				}
			}
		}).readOnly ().build ();
		binder.builder (viewModel.showSyncConflict, new ReadOnlyBindableViewAdapter<Boolean, FlowHostFragment> (this) {
			@Override
			public void onValueInModelChanged (Boolean aBoolean) {
				// Runs the conflict screen as a separate activity instead of a child fragment. It
				// reads sessionData.getValue() rather than currentSession() and also passes
				// lastDeviceId.
				if (ObjectUtils2.orDefault (aBoolean, false)) {
					Bundle data = GiftStateUtils.bundleWithValue (viewModel.showSyncConflict, false);
					SessionData sessionData = viewModel.sessionData.getValue ();
					String lastDeviceId = viewModel.lastDeviceId.getValue ();
					data.putParcelable (SyncConflictFragment.extraDataKey, sessionData);
					data.putString (SyncConflictFragment.lastDeviceIdKey, lastDeviceId);
					Intent intent = SingleFragmentHostNoTitleActivity.createIntent
							(getActivity (), SyncConflictFragment.class, data);
					startActivityForResult (intent, 1844);
				}
			}
		}).readOnly ().build ();
		binder.builder (viewModel.showCredentials, new ReadOnlyBindableViewAdapter<Boolean, FlowHostFragment> (this) {
			@Override
			public void onValueInModelChanged (Boolean aBoolean) {
				// Same pattern for the credentials child, whose onSubmit leads to the model's
				// submit.
				if (ObjectUtils2.orDefault (aBoolean, false)) {
					Bundle data = GiftStateUtils.bundleWithValue (viewModel.showCredentials, false);
					SessionData sessionData = viewModel.currentSession ();
					data.putParcelable (CredentialsFragment.EXTRA_DATA, sessionData);
					CredentialsFragment credentialsFragment = new CredentialsFragment ();
					credentialsFragment.setArguments (data);
					credentialsListener = new CredentialsListener (viewModel);
					credentialsFragment.listener = credentialsListener;
					FragmentManager fm = getChildFragmentManager ();
					FragmentTransaction tr = fm.beginTransaction ();
					tr.add (credentialsFragment, credentialsFragmentTag);
					tr.commit ();
				}
			}
		}).readOnly ().build ();
		binder.builder (viewModel.setUpResult, new ReadOnlyBindableViewAdapter<SessionData, FlowHostFragment> (this) {
			@Override
			public void onValueInModelChanged (SessionData sessionData) {
				// The value is cleared before resultCallback is checked, so it is consumed even
				// when no callback is set.
				if (sessionData != null) {
					viewModel.setUpResult.setValue2 (null);
					if (resultCallback != null) {
						// The session's repositoryId and lockToken are what reach onFirst.
						String userId = sessionData.repositoryId;
						String lockToken = sessionData.lockToken;
						// resultCallback must be a SyncProgressFragment.FlowResultListener, otherwise
						// this cast throws.
						SyncProgressFragment.FlowResultListener cb = (SyncProgressFragment.FlowResultListener) resultCallback;
						// The flow child is removed from the outer fragment under FLOW_TAG before
						// the sync task is notified.
						cb.outer.removeFragment (SyncProgressFragment.FLOW_TAG);
						SyncViewModel syncViewModel = cb.syncModel;
						// Only a task that is a PairCallback is notified, but the callback is
						// nulled either way.
						SyncStep listener = syncViewModel.syncTask;
						// Only a PairCallback task is notified. The callback is consumed in either
						// case.
						if (listener instanceof PairCallback) {
							((PairCallback) listener).onFirst (userId, lockToken);
						}
						resultCallback = null;
					}
				}
			}
		}).readOnly ().build ();
		binder.builder (viewModel.flowTwoResult, new ReadOnlyBindableViewAdapter<SessionData, FlowHostFragment> (this) {
			@Override
			public void onValueInModelChanged (SessionData sessionData) {
				// Fed by result 1 in onActivityResult and by onTokenReceived in flow two.
				if (sessionData != null) {
					// Same one-shot handling as setUpResult, but it calls onSecond.
					viewModel.flowTwoResult.setValue2 (null);
					if (resultCallback != null) {
						String userId = sessionData.repositoryId;
						String lockToken = sessionData.lockToken;
						SyncProgressFragment.FlowResultListener cb = (SyncProgressFragment.FlowResultListener) resultCallback;
						cb.outer.removeFragment (SyncProgressFragment.FLOW_TAG);
						SyncViewModel syncViewModel = cb.syncModel;
						SyncStep listener = syncViewModel.syncTask;
						if (listener instanceof PairCallback) {
							((PairCallback) listener).onSecond (userId, lockToken);
						}
						resultCallback = null;
					}
				}
			}
		}).readOnly ().build ();
		binder.builder (viewModel.continueRequested, new ReadOnlyBindableViewAdapter<Boolean, FlowHostFragment> (this) {
			@Override
			public void onValueInModelChanged (Boolean aBoolean) {
				// Consumed like the result values. Instead of notifying the task, it hands the
				// current session to the sync model and refreshes its progress steps.
				if (ObjectUtils2.orDefault (aBoolean, false)) {
					viewModel.continueRequested.setValue2 (null);
					if (resultCallback != null) {
						SessionData sessionData = viewModel.currentSession ();
						SyncProgressFragment.FlowResultListener cb = (SyncProgressFragment.FlowResultListener) resultCallback;
						cb.outer.removeFragment (SyncProgressFragment.FLOW_TAG);
						// The session is handed over before the steps are updated, so the host continues
						// with current data.
						cb.syncModel.setAccount (sessionData);
						cb.syncModel.updateProgressSteps ();
						resultCallback = null;
					}
				}
			}
		}).readOnly ().build ();
		binder.builder (viewModel.restartRequested, new ReadOnlyBindableViewAdapter<Boolean, FlowHostFragment> (this) {
			@Override
			public void onValueInModelChanged (Boolean aBoolean) {
				// Mirrors continueRequested, except that after handing over the session the sync
				// model goes back to step 1.
				if (ObjectUtils2.orDefault (aBoolean, false)) {
					viewModel.restartRequested.setValue2 (null);
					if (resultCallback != null) {
						SessionData sessionData = viewModel.currentSession ();
						SyncProgressFragment.FlowResultListener cb = (SyncProgressFragment.FlowResultListener) resultCallback;
						cb.outer.removeFragment (SyncProgressFragment.FLOW_TAG);
						// The session is handed over before the host goes back to step 1.
						cb.syncModel.setAccount (sessionData);
						cb.syncModel.showStep1 ();
						resultCallback = null;
					}
				}
			}
		}).readOnly ().build ();

	}

	//endregion
}
