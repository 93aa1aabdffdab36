package unnamed;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;

/**
 * Turns the SyncBox backup off once the user has confirmed it: releases the repository lock on
 * the sync server, then forgets the local sync state. Runs off the main thread; the settings
 * screen is refreshed on the main thread afterwards.
 */
public class LocationRequestTask implements Action {
    public final SyncSettingsViewModel viewModel;

    public LocationRequestTask(SyncSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() throws Exception {
        final SyncPreferences preferences = App.get(SyncPreferences.class);
        DialogMessage error = null;
        boolean sessionExpired = false;
        try {
            if (preferences.lockToken != null) {
                UserId userId = App.get(AccountImportState.class).getUserId();
                LoginSessionManager2.RepositoryUnlockRequest request =
                        App.get(LoginSessionManager2.class).new RepositoryUnlockRequest(userId, preferences.lockToken);
                request.start();
                AsyncResult<Object> result = request.await(null, null);
                sessionExpired = result.isSessionExpired();
                if (!result.isSuccessful() || result.getCode() < 200 || result.getCode() >= 300) {
                    error = new DialogMessage(null, App.context.getString(R.string.errMsgDataSync));
                }
            }
            if (error == null) {
                preferences.reset();
            }
        } catch (Exception e) {
            error = new DialogMessage(null, App.context.getString(R.string.errMsgDataSync));
        }
        final DialogMessage message = error;
        final boolean expired = sessionExpired;
        App.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                viewModel.refresh();
                if (expired) {
                    viewModel.showConfirmDialog.setValue2(true);
                } else if (message != null) {
                    viewModel.infoDialog.setValue2(message);
                }
            }
        });
    }
}
