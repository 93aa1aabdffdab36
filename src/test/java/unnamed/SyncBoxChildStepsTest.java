package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.bind.UiBinder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The children of the sync progress screen: the session conflict (lock token, cancelled force
 * lock), the upload step, the key exchange, and the dismiss events of the progress dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncBoxChildStepsTest {

    static final UserId USER = new UserId("1234567890", UserId.UserIdType.ACCOUNT_NR);
    static final SessionData SESSION = new SessionData(USER, "repo-1", "lock-1", 0);

    final List<String> calls = new ArrayList<>();

    @Before
    public void registerServices() {
        App.register(SyncPreferences.class, new SyncPreferences(App.get(SharedPrefsConstants.class), new EntryQueue(null)));
        App.register(ViewUtils.class, new ViewUtils());
        App.register(LoginSessionManager2.class, new LoginSessionManager2());
        EncryptedDatabaseHelper database = new EncryptedDatabaseHelper(RuntimeEnvironment.getApplication(), "syncbox-steps.db");
        App.register(DbSharedPreferences.class, new DbSharedPreferences(database.session.getKeyValueDao()));
    }

    private SyncBoxConflictFragment conflictFragment() {
        SyncBoxConflictFragment fragment = new SyncBoxConflictFragment();
        Bundle args = new Bundle();
        args.putParcelable(SyncBoxConflictFragment.extraDataKey, SESSION);
        fragment.setArguments(args);
        ((BaseFragment) fragment).viewModel = fragment.createViewModel();
        fragment.listener = new SyncBoxConflictFragment.SyncBoxCallback() {
            public void onLockReleased() { calls.add("released"); }
            public void onSessionExpired() { calls.add("expired"); }
            public void onForceLogout() { calls.add("logout"); }
            public void onTokenReceived(String token) { calls.add("token " + token); }
        };
        // The fragment keeps the binder, whose bindings the values hold only weakly.
        fragment.uiBinder = new UiBinder();
        fragment.onBindViewModel(fragment.uiBinder);
        fragment.uiBinder.bindAll();
        return fragment;
    }

    @Test
    public void lockTokenReachesTheListenerOnceAndLaterOutcomesNone() {
        SyncBoxConflictFragment fragment = conflictFragment();
        ViewModelListener lockOutcome = new ViewModelListener(fragment.viewModel);

        lockOutcome.onMessage("token-1");
        lockOutcome.onRetry();

        assertEquals(List.of("token token-1"), calls);
        assertNull(fragment.listener);
    }

    @Test
    public void cancellingTheForceLockDialogExpiresTheSession() {
        SyncBoxConflictFragment fragment = conflictFragment();

        fragment.onActivityResult(1754, 2131296266, null);

        assertEquals(List.of("expired"), calls);
    }

    @Test
    public void uploadConflictCompletesTheUploadStep() {
        UploadFragment fragment = new UploadFragment();
        Bundle args = new Bundle();
        UploadFragment.putUploadArgs(args, SESSION, UploadFragment.UploadMode.PENDING_CHANGES);
        fragment.setArguments(args);
        ((BaseFragment) fragment).viewModel = fragment.createViewModel();
        fragment.listener = new UploadFragment.UploadListener() {
            public void onAborted() { calls.add("aborted"); }
            public void onCompleted() { calls.add("completed"); }
            public void onItemSelected(SyncEventSender.UnrecoverableError item) { calls.add("error"); }
            public void onDateSelected(long date) { calls.add("revision " + date); }
        };
        fragment.uiBinder = new UiBinder();
        fragment.onBindViewModel(fragment.uiBinder);
        fragment.uiBinder.bindAll();

        SyncState.applyResult(fragment.viewModel, () -> new SyncResponse(new AsyncResult<>(409, null)));

        assertEquals(List.of("completed"), calls);
    }

    @Test
    public void storedKeyIsOpenedWithTheLocalKeyAndBecomesTheDataKey() throws Exception {
        byte[] userKey = new byte[32];
        byte[] dataKey = new byte[32];
        for (int i = 0; i < 32; i++) {
            userKey[i] = (byte) i;
            dataKey[i] = (byte) (100 + i);
        }
        ChecksumCipherCodec server = new ChecksumCipherCodec(new AesCbcCipher(), "UTF-8", 1);
        server.cipher.setKeyForDecryption(userKey);
        EncryptedKeyResponse stored = new EncryptedKeyResponse();
        stored.key = server.wrapAndEncodeText(dataKey);
        SyncBoxSettings settings = new SyncBoxSettings();
        String hex = CryptoUtils.toHex(userKey);

        new SyncResponseHandler(null, new BankCallbackData(settings, hex, hex)).onResponse(200, stored);

        assertTrue(settings.keysLoaded.getValue());
        ChecksumCipherCodec app = App.get(SyncPreferences.class).getSerializer();
        ChecksumCipherCodec check = new ChecksumCipherCodec(new AesCbcCipher(), "UTF-8", 1);
        check.cipher.setKeyForDecryption(dataKey);
        assertArrayEquals(new byte[]{1, 2, 3}, check.decodeText(app.wrapAndEncodeText(new byte[]{1, 2, 3})));
    }

    @Test
    public void progressDialogCancelReachesOnlyThoseSubscribedAtThatTime() throws Exception {
        TransparentDialogFragment dialog = new TransparentDialogFragment();
        List<Object> first = new ArrayList<>();
        List<Object> later = new ArrayList<>();
        dialog.dismissEvents.subscribe(first::add, e -> { });
        DialogInterface cancelled = null;

        dialog.onCancel(cancelled);
        dialog.dismissEvents.subscribe(later::add, e -> { });

        assertEquals(1, first.size());
        assertTrue(later.isEmpty());
    }
}
