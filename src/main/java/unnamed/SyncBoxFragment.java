package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * Child of UserFlowFragment without a view, added once the SyncBox setup is done (its sync box
 * under EXTRA_DATA_KEY). On its first resume it removes itself and hands the flow on to the setup
 * step of the listener's model, in the settings' user task flow (twelve) after the user's consent
 * and the sync strategy, while the settings' tour (four) ends the flow; the listener is cleared
 * then, so a restored copy without a new listener does nothing.
 */
public class SyncBoxFragment extends BaseFragment {
    public static final String TAG = SyncBoxFragment.class.getSimpleName();
    public static final String EXTRA_DATA_KEY = StringHelper.concat(TAG, ".extraData");
    public ResultListener listener;

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            // The listener must be a UserFlowFragment.InfoCallbacks.
            UserFlowFragment.InfoCallbacks callbacks = (UserFlowFragment.InfoCallbacks) listener;
            listener = null;
            callbacks.fragment.removeFragmentByTag(UserFlowFragment.DETAILS_FRAGMENT_TAG);
            final SyncBoxState state = callbacks.viewModel;
            if (!state.getSyncBox().isFlowFour()) {
                state.startSetup();
                return;
            }
            // The tour (flow four without the user task bit 8, as OnboardingState reads it) only
            // shows the SyncBox; it ends here without switching the backup on.
            if ((state.getSyncBox().flowMode & 8) == 0) {
                state.finishSetup();
                return;
            }
            // The user task flow of the settings screen: the user's consent goes to the sync
            // server, then the user key is fetched and the sync strategy runs as for an existing
            // user; a refusal shows an error.
            NetworkRequester requester = NetworkRequester.create(state.getSyncBox().userId);
            LoginSessionManager2.SyncBoxConsentRequest request = App.get(LoginSessionManager2.class).new SyncBoxConsentRequest(requester.service, true);
            requester.executor.execute(new RequestTask<>(requester, request, new ResultListener5<SyncboxInstance>() {
                @Override
                public void onResponse(int code, SyncboxInstance data) {
                    if (code == 200) {
                        fetchUserKey(state);
                    } else {
                        state.showError();
                    }
                }

                @Override
                public void onFailure(AmountParseException exception) {
                    state.showError();
                }
            }, requester.handler));
        }
    }

    /**
     * Checks the stored user key with the bank server and keeps the server's one as the remote key
     * (and as the local key when there is none yet), as SyncBoxSettings reads them; then the sync
     * strategy runs.
     */
    public static void fetchUserKey(final SyncBoxState state) {
        final DbSharedPreferences preferences = App.get(DbSharedPreferences.class);
        final String local = preferences.getString("SYNCBOX_LOCAL_USER_KEY_HEX", "");
        NetworkRequester requester = NetworkRequester.create(state.getSyncBox().userId);
        LoginSessionManager2.CheckUserKeyRequest request = App.get(LoginSessionManager2.class).new CheckUserKeyRequest(requester.service, local);
        requester.executor.execute(new RequestTask<>(requester, request, new ResultListener5<UserKeyResponse>() {
            @Override
            public void onResponse(int code, UserKeyResponse data) {
                if (code != 200 || data == null || TextUtils.isEmpty(data.userkey)) {
                    state.showError();
                    return;
                }
                preferences.edit().putString("SYNCBOX_REMOTE_USER_KEY_HEX", data.userkey)
                        .putString("SYNCBOX_LOCAL_USER_KEY_HEX", TextUtils.isEmpty(local) ? data.userkey : local).commit();
                new FlagResetTask(state).run();
            }

            @Override
            public void onFailure(AmountParseException exception) {
                state.showError();
            }
        }, requester.handler));
    }

    /**
     * Marker type for the result callback; it is cast to UserFlowFragment.InfoCallbacks.
     */
    public interface ResultListener {
    }
}
