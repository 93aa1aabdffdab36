/*
 * Result listener that holds a SyncBox settings object and a local key in both hex and byte form.
 * onResult only marks the sync as failed. onCancelled persists the hex key, stores the bytes,
 * flags the keys as loaded, and reports a debug event.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class LocalKeyStore implements ResultListener4 {
    public final SyncBoxSettings syncBox;
    public final String keyHex;
    public final byte[] keyBytes;

    public LocalKeyStore(@NonNull final SyncBoxSettings syncBoxSettings, 
            @NonNull final String keyHexString,
            @NonNull final byte[] keyValueBytes) {
        syncBox = syncBoxSettings;
        keyHex = keyHexString;
        keyBytes = keyValueBytes;
    }

    @Override
    public void onResult(AmountParseException ex, Integer value) {
        SyncBoxSettings.markSyncFailed(syncBox);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onCancelled() {
        SharedPreferences.Editor editor = syncBox.preferences.edit();
        editor.putString("SYNCBOX_LOCAL_USER_KEY_HEX", keyHex);
        // commit rather than apply writes the hex key synchronously, before the bytes are stored
        // and keysLoaded is set.
        editor.commit();
        syncBox.storeKey(keyBytes);
        syncBox.keysLoaded.setValue2(true);

        EventTracker.getInstance().dispatchEvent(new DebugReport("SyncBox - Key Updated - Local"));
    }
}
