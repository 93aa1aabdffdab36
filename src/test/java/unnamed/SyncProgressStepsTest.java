package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.welnezo.finanzassistent.core.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sync progress screen's view model: a step starts the import or the download, reports its
 * progress, and the screen moves on when the step is done, fails, or asks for another step.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncProgressStepsTest {

    static final UserId USER = new UserId("1234567890", UserId.UserIdType.ACCOUNT_NR);

    @Before
    public void registerServices() {
        App.register(SyncPreferences.class, new SyncPreferences(App.get(SharedPrefsConstants.class), null));
    }

    private static SyncViewModel model(SyncProgressFragment.ProgressIndicatorType mode) {
        SyncViewModel model = new SyncViewModel();
        model.setAccount(new SessionData(USER, "repo-1", "lock-1", 0));
        model.syncMode.setValue2(mode);
        return model;
    }

    @Test
    public void importStepReportsProgressAndMovesOnWhenTheImportIsDone() {
        SyncViewModel model = model(SyncProgressFragment.ProgressIndicatorType.GREY);
        model.startSyncTask(SyncTaskType.INITIALIZE_FROM_MBS);
        assertTrue(model.wizardFinished.getValue());

        SyncImportListener importListener = new SyncImportListener(model, USER);
        importListener.onImportProgress(1, 4, false);
        // Import (1 of 4) and the second slot (0 of 1) weigh the same: 1/8.
        assertEquals(Integer.valueOf(1), model.currentProgress.getValue());
        assertEquals(Integer.valueOf(8), model.maxProgress.getValue());
        assertNull(model.step.getValue());

        importListener.onImportProgress(4, 4, true);
        assertEquals(Integer.valueOf(2), model.step.getValue());
        assertTrue(model.navigationVisible.getValue());
        assertEquals(model.maxProgress.getValue(), model.currentProgress.getValue());
    }

    @Test
    public void downloadStepAsksForTheDownloadAndEndsOnItsFailure() {
        SyncViewModel model = model(SyncProgressFragment.ProgressIndicatorType.GREY);
        model.startSyncTask(SyncTaskType.INITIALIZE_FROM_REMOTE);
        DownloadRequest request = model.errorInfo.getValue();
        assertSame(USER, request.userId);
        assertEquals("lock-1", request.lockToken);
        assertEquals(0L, request.revision);
        assertTrue(request.dropLocalData);

        // A server-side failure (AppException) leaves the data-sync message; both end at step 3.
        SyncEventSender.SyncListener step = (SyncEventSender.SyncListener) model.syncTask;
        step.onFailed(new SyncEventSender.UnrecoverableError(new AppException()));
        assertEquals(Integer.valueOf(3), model.step.getValue());
        assertEquals(App.context.getString(R.string.errMsgDataSync), model.dialogMessage.getValue().message);

        SyncViewModel other = model(SyncProgressFragment.ProgressIndicatorType.GREY);
        other.startSyncTask(SyncTaskType.INITIALIZE_FROM_REMOTE);
        ((SyncEventSender.SyncListener) other.syncTask).onFailed(new SyncEventSender.UnrecoverableError(500));
        assertEquals(Integer.valueOf(3), other.step.getValue());
        assertNull(other.dialogMessage.getValue());
    }

    @Test
    public void anEventForTheRunningStyleStartsItsStepAnyOtherIsParked() {
        SyncViewModel model = model(SyncProgressFragment.ProgressIndicatorType.GREY);
        SyncEvent overwrite = new SyncEvent(SyncTaskType.OVERWRITE_WITH_LOCAL_DATA,
                SyncProgressFragment.ProgressIndicatorType.GREY);
        SyncViewModel.onSyncEvent(model, overwrite);
        assertTrue(model.syncTask instanceof ProviderCallbacks);
        assertTrue(model.offline.getValue());
        ((PlayerControls) model.syncTask).seekTo(7L);
        assertEquals(Integer.valueOf(2), model.step.getValue());

        SyncViewModel yellow = model(SyncProgressFragment.ProgressIndicatorType.YELLOW);
        SyncViewModel.onSyncEvent(yellow, overwrite);
        assertSame(overwrite, yellow.pendingConflict.getValue());
        assertNull(yellow.syncTask);
    }
}
