/*
 * Handles the server reply to a sync key request made for a SyncBoxSettings parent. A failure or a
 * non-200 status marks the sync failed, and an empty key in the reply makes the parent upload its
 * keys. Otherwise the downloaded text is decrypted and stored. When the local and remote key
 * differ, the data is re-encrypted under the remote key and sent back. If the local key cannot
 * decrypt it, the remote key is tried and saved as the local key.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class SyncResponseHandler implements ResultListener5 {
    /** The subject on which this handler will operate. */
    public final BankCallbackData request;

    /**
     * requestLauncher is not stored; only the request is kept, whose parent, label and value the
     * handler reads.
     */
    public SyncResponseHandler(NetworkRequester requestLauncher, BankCallbackData request) {
        this.request = request;
    }

    @Override
    public void onFailure(AmountParseException exc) {
        SyncBoxSettings.markSyncFailed(((BankCallbackData) request).parent);
    }

    @Override
    public void onResponse(int httpResponseCode, Object data) {
        EncryptedKeyResponse responseBody = (EncryptedKeyResponse) data;

        // Only status 200 counts as success; any other code, such as 404 or 500, marks the sync
        // failed even when a body came back.
        if (httpResponseCode != 200) {
            SyncBoxSettings.markSyncFailed(((BankCallbackData) request).parent);
        } else {
            // A null body and a body without a key both reach the upload branch below, because
            // TextUtils.isEmpty is true for null as well as for empty strings.
            final String downloadedData = responseBody != null ? responseBody.key : null;
            if (!TextUtils.isEmpty(downloadedData)) {
                // Check for key change
                BankCallbackData asyncData = (BankCallbackData) request;
                SyncBoxSettings parent = asyncData.parent;
                String localKeyHex = asyncData.label;
                // label holds the local key and value the remote key, both as hex strings;
                // remoteKeyHex must not be null, since equals is called on it.
                String remoteKeyHex = asyncData.value;
                int logLevel = LogConfig.level;
                boolean keyChanged = !remoteKeyHex.equals(localKeyHex);
                ChecksumCipherCodec cipher = new ChecksumCipherCodec(new AesCbcCipher(), "UTF-8", 1);
                // Same key on both sides: decrypt with it, store the decoded bytes and set
                // keysLoaded; if decryption fails, uploadKey is called with null and the remote
                // key.
                if (!keyChanged) {
                    try {
                        cipher.cipher.setKeyForDecryption(CryptoUtils.hexToBytes(localKeyHex));
                        parent.storeKey(cipher.decodeText(downloadedData));
                        parent.keysLoaded.setValue2(Boolean.TRUE);
                    } catch (AppException e) {
                        int failureLogLevel = LogConfig.level;
                        parent.uploadKey(null, remoteKeyHex);
                    }
                } else {
                    // Keys differ: the data is decrypted with the local key, re-encrypted and sent
                    // through updateRequest with the current lock token and a LocalKeyStore built
                    // from the parent, the remote key and the plain bytes.
                    EventTracker.getInstance().dispatchEvent(new DebugReport("SyncBox - Key Changed - Remote"));
                    try {
                        // Re-encrypt the remote data with the changed key and upload it
                        cipher.cipher.setKeyForDecryption(CryptoUtils.hexToBytes(localKeyHex));
                        byte[] decrypted = cipher.decodeText(downloadedData);
                        // Switching the cipher to the remote key before wrapAndEncodeText makes
                        // the re-encryption use the remote key.
                        cipher.cipher.setKeyForDecryption(CryptoUtils.hexToBytes(remoteKeyHex));
                        String reEncrypted = cipher.wrapAndEncodeText(decrypted);
                        // keyPair must already hold a value here, or reading lockToken throws
                        // NullPointerException.
                        String lockToken = parent.keyPair.getValue2().lockToken;
                        parent.syncService.updateRequest(reEncrypted, lockToken,
                                new LocalKeyStore(parent, remoteKeyHex, decrypted));
                    } catch (AppException e) {
                        int failureLogLevel = LogConfig.level;
                        EventTracker.getInstance().dispatchEvent(new DebugReport("SyncBox - Decryption Failed - Local Key"));
                        byte[] decrypted;
                        try {
                            // Fall back to the other key and store it as the local one
                            cipher.cipher.setKeyForDecryption(CryptoUtils.hexToBytes(remoteKeyHex));
                            decrypted = cipher.decodeText(downloadedData);
                            SharedPreferences.Editor editor = parent.preferences.edit();
                            editor.putString("SYNCBOX_LOCAL_USER_KEY_HEX", remoteKeyHex);
                            // commit writes synchronously, so the new local key is on disk before
                            // the key is stored and keysLoaded is set.
                            editor.commit();
                            EventTracker.getInstance().dispatchEvent(new DebugReport("SyncBox - Key Updated - Local"));
                            parent.storeKey(decrypted);
                            parent.keysLoaded.setValue2(Boolean.TRUE);
                        } catch (AppException retryException) {
                            int retryLogLevel = LogConfig.level;
                            EventTracker.getInstance().dispatchEvent(
                                    new DebugReport("SyncBox - UNRECOVERABLE - Decryption failed with both keys"));
                            // Neither key works, so the sync is marked failed and the method
                            // returns before the store steps that follow this block.
                            SyncBoxSettings.markSyncFailed(parent);
                            return;
                        }
                        parent.storeKey(decrypted);
                        parent.keysLoaded.setValue2(Boolean.TRUE);
                    } catch (EncryptionException e) {
                        int failureLogLevel = LogConfig.level;
                        EventTracker.getInstance().dispatchEvent(new DebugReport("SyncBox - Encryption Failed- Remote Key"));
                        parent.uploadKey(null, remoteKeyHex);
                    }
                }
            } else {
                BankCallbackData asyncData = (BankCallbackData) request;
                // An empty or missing key in the reply makes the parent upload with both its local
                // and remote key hex strings.
                asyncData.parent.uploadKey(asyncData.label, asyncData.value);
            }
        }
    }
}
