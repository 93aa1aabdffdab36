package unnamed;

import android.text.TextUtils;

public class SyncResponseHandler implements ResultListener5 {
    /** The subject on which this handler will operate. */
    public final SyncRequest request;

    /**
     * requestLauncher is not kept.
     */
    public SyncResponseHandler(NetworkRequester requestLauncher, SyncRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(AmountParseException exc) {
        // request is cast to BankCallbackData here and in onResponse, so it must be of that type.
        SyncBoxSettings.markSyncFailed(((BankCallbackData) request).parent);
    }

    @Override
    public void onResponse(int httpResponseCode, Object data) {
        ResponseBody responseBody = (ResponseBody) data;

        // Any status other than 200 counts as a failure, including the other 2xx codes.
        if (httpResponseCode != 200) {
            SyncBoxSettings.markSyncFailed(((BankCallbackData) request).parent);
        } else {
            final String downloadedData = responseBody != null ? responseBody.content : null;
            // An empty or missing body leads to uploadKey with the local and remote key hex.
            if (!TextUtils.isEmpty(downloadedData)) {
                // Check for key change
                BankCallbackData asyncData = (BankCallbackData) request;
                SyncBoxSettings parent = asyncData.parent;
                String localKeyHex = asyncData.label;
                String remoteKeyHex = asyncData.value;
                int logLevel = LogConfig.level;
                // label holds the local key hex and value holds the remote key hex. If they
                // differ, the key has changed.
                boolean keyChanged = !remoteKeyHex.equals(localKeyHex);
                SyncBoxCipher cipher = new SyncBoxCipher(new CipherEngine(), "UTF-8", 1);
                if (!keyChanged) {
                    try {
                        cipher.engine.setKey(HexStrings.toBytes(localKeyHex));
                        parent.applyDecryptedData(cipher.decrypt(downloadedData));
                        parent.dataDecrypted.setValue2(Boolean.TRUE);
                    } catch (DecryptionException e) {
                        int failureLogLevel = LogConfig.level;
                        parent.uploadKey(null, remoteKeyHex);
                    }
                } else {
                    EventReporter.getInstance().report(new ReportedEvent("SyncBox - Key Changed - Remote"));
                    try {
                        // Re-encrypt the remote data with the changed key and upload it
                        cipher.engine.setKey(HexStrings.toBytes(localKeyHex));
                        byte[] decrypted = cipher.decrypt(downloadedData);
                        // The engine holds one key at a time, so decrypting under the local key
                        // must finish before the switch to the remote key.
                        cipher.engine.setKey(HexStrings.toBytes(remoteKeyHex));
                        String reEncrypted = cipher.encrypt(decrypted);
                        String accountId = parent.account.getValue2().id;
                        parent.syncApi.uploadData(accountId, reEncrypted,
                                new KeyChangeUploadListener(parent, remoteKeyHex, decrypted));
                    } catch (DecryptionException e) {
                        int failureLogLevel = LogConfig.level;
                        EventReporter.getInstance().report(new ReportedEvent("SyncBox - Decryption Failed - Local Key"));
                        byte[] decrypted;
                        try {
                            // Fall back to the other key and store it as the local one
                            cipher.engine.setKey(HexStrings.toBytes(remoteKeyHex));
                            decrypted = cipher.decrypt(downloadedData);
                            AppPreferences.EditorImpl editor = (AppPreferences.EditorImpl) parent.preferences.edit();
                            editor.putString("SYNCBOX_LOCAL_USER_KEY_HEX", remoteKeyHex);
                            editor.commit();
                            EventReporter.getInstance().report(new ReportedEvent("SyncBox - Key Updated - Local"));
                            parent.applyDecryptedData(decrypted);
                            parent.dataDecrypted.setValue2(Boolean.TRUE);
                        } catch (DecryptionException retryException) {
                            int retryLogLevel = LogConfig.level;
                            EventReporter.getInstance().report(
                                    new ReportedEvent("SyncBox - UNRECOVERABLE - Decryption failed with both keys"));
                            // When both keys fail, the sync is flagged unrecoverable and the
                            // method returns before any data is applied.
                            parent.syncUnrecoverable.setValue2(Boolean.TRUE);
                            return;
                        }
                        parent.applyDecryptedData(decrypted);
                        parent.dataDecrypted.setValue2(Boolean.TRUE);
                    } catch (EncryptionException e) {
                        int failureLogLevel = LogConfig.level;
                        EventReporter.getInstance().report(new ReportedEvent("SyncBox - Encryption Failed- Remote Key"));
                        // If re-encryption fails, no data is uploaded, only the remote key.
                        parent.uploadKey(null, remoteKeyHex);
                    }
                }
            } else {
                BankCallbackData asyncData = (BankCallbackData) request;
                asyncData.parent.uploadKey(asyncData.label, asyncData.value);
            }
        }
    }
}
