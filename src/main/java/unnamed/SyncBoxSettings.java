/*
 * Holds the sync key state as observable values and runs the key exchange with the sync service.
 * SyncCallback, handed to syncRunner, creates syncService for the session user in start and, when
 * both stored key hex strings exist, sends an EncryptedKeyRequest on the service executor with
 * results going to SyncResponseHandler; otherwise it sets missingKeys. uploadKey needs syncService
 * to have been set by start. It encrypts a freshly generated key and sends it with the session
 * lock token, then updates the stored keys or the failure flags from its callback. Only part of
 * the state is written to a Parcel.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.ParcelableValue;

public class SyncBoxSettings implements Parcelable {
    public final static String TAG = SyncBoxSettings.class.getSimpleName();
    public DbSharedPreferences preferences;
    public final SyncPreferences keyStore;
    public final ParcelableValue<SessionData> keyPair = new ParcelableValue<SessionData>();
    public final BooleanValue keysLoaded = new BooleanValue();
    public final BooleanValue keyUploaded = new BooleanValue();
    public final BooleanValue uploadFailed = new BooleanValue();
    public final BooleanValue syncFailed = new BooleanValue();
    public final BooleanValue missingKeys = new BooleanValue();
    public final BooleanValue pendingSync = new BooleanValue();
    public final ObservableToggle syncRunner = new ObservableToggle(TAG, new SyncCallback());
    public final ValueChecker accessChecker = new ValueChecker();
    public NetworkRequester syncService;

    /**
     * Both stores are fetched from App, so the parcel CREATOR also depends on App when it rebuilds
     * an instance.
     */
    public SyncBoxSettings() {
        preferences = App.getService(DbSharedPreferences.class);
        keyStore = App.getService(SyncPreferences.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six values are written in a fixed order that createFromParcel reads back in the same
        // order; missingKeys, pendingSync, accessChecker and syncService are not saved.
        keyPair.writeToParcel(dest);
        keysLoaded.writeToParcel(dest);
        keyUploaded.writeToParcel(dest);
        uploadFailed.writeToParcel(dest);
        syncFailed.writeToParcel(dest);
        syncRunner.flag.writeToParcel(dest);
    }

    public static final Creator<SyncBoxSettings> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            SyncBoxSettings model = new SyncBoxSettings();
            model.keyPair.readFromParcel(source);
            model.keysLoaded.readFromParcel(source);
            model.keyUploaded.readFromParcel(source);
            model.uploadFailed.readFromParcel(source);
            model.syncFailed.readFromParcel(source);
            model.syncRunner.flag.readFromParcel(source);
            return model;
        }

        @Override
        public Object[] newArray(int size) {
            return new SyncBoxSettings[size];
        }
    };

    public class SyncCallback implements ActionHandler {
        @Override
        public void start() {
            // keyPair must already hold a value here, since its userId and lockToken are read
            // without a null check.
            syncService = NetworkRequester.create(keyPair.getValue().userId);
            String user_key_hex = preferences.getString("SYNCBOX_LOCAL_USER_KEY_HEX", "");
            String remote_user_key_hex = preferences.getString("SYNCBOX_REMOTE_USER_KEY_HEX", "");

            // Both the local and the remote key hex strings are required; if either is empty, only
            // missingKeys is set and no request is made.
            if (TextUtils.isEmpty(user_key_hex) || TextUtils.isEmpty(remote_user_key_hex)) {
                int logLevel = LogConfig.logLevel;
                missingKeys.setValue2(true);
                return;
            }
            int logLevel = LogConfig.logLevel;

            final String lock = keyPair.getValue().lockToken;
            NetworkRequester service = syncService;
            BankCallbackData callback = new BankCallbackData(SyncBoxSettings.this, user_key_hex, remote_user_key_hex);
            LoginSessionManager2 sessionManager = App.getService(LoginSessionManager2.class);
            UserId userId = service.service;
            LoginSessionManager2.EncryptedKeyRequest request = sessionManager.new EncryptedKeyRequest(userId, lock);
            Handler handler = service.handler;
            SyncResponseHandler resultHandler = new SyncResponseHandler(service, callback);
            // The request runs on the service executor. RequestTask gets the service handler and
            // SyncResponseHandler, which receives both key strings through BankCallbackData.
            service.executor.execute(new RequestTask(service, request, resultHandler, handler));
        }

        /**
         * Stopping the runner is recorded as an upload failure.
         */
        @Override
        public void stop() {
            int logLevel = LogConfig.logLevel;
            uploadFailed.setValue2(true);
        }

        @Override
        public void release() {
            // Do nothing
        }

        /**
         * Active while accessChecker holds the current session user id.
         */
        @Override
        public boolean isActive() {
            return accessChecker.hasValue(keyPair.getValue().userId);
        }
    }

    /**
     * Sets syncFailed on the given instance; uploadKey's result callback calls it.
     */
    public static void markSyncFailed(SyncBoxSettings syncBoxSettings) {
        int logLevel = LogConfig.logLevel;
        syncBoxSettings.syncFailed.setValue2(true);
    }

    /**
     * Generates a new key, encrypts it with the remote key parsed from hex and sends it with the
     * session lock token; syncService must have been created by SyncCallback.start first. An
     * encoding failure sets syncFailed and skips the network call.
     */
    @SuppressLint("ApplySharedPref")
    public final void uploadKey(String sKey, String remoteKey) {
        int logLevel = LogConfig.logLevel;

        ChecksumCipherCodec codec = new ChecksumCipherCodec(new AesCbcCipher(), "UTF-8", 1);
        // The bytes returned here are both the encoded payload and, once the callback runs, the
        // key handed to storeKey.
        byte[] keyForEncryption = codec.cipher.setKeyToEncrypt(256);
        final byte[] remoteKeyBytes = CryptoUtils.hexToBytes(remoteKey);

        codec.cipher.setKeyForDecryption(remoteKeyBytes);

        String content;
        try {
            content = codec.wrapAndEncodeText(keyForEncryption);
        } catch (EncryptionException x) {
            int failureLogLevel = LogConfig.logLevel;
            syncFailed.setValue2(true);
            return;
        }
        final String lock = keyPair.getValue().lockToken;
        syncService.updateRequest(content, lock, new ResultListener4() {
            // onCancelled is where the stored keys are updated: it writes the lowercase hex of
            // remoteKeyBytes under the local key preference, commits synchronously, then installs
            // the new key and sets keyUploaded.
            @Override
            public void onCancelled() {
                SharedPreferences.Editor edit = preferences.edit();

                edit.putString("SYNCBOX_LOCAL_USER_KEY_HEX", CryptoUtils.toHex(remoteKeyBytes));

                edit.commit();

                storeKey(keyForEncryption);
                keyUploaded.setValue2(true);
            }

            // onResult only marks the sync as failed; its arguments are not inspected.
            @Override
            public void onResult(AmountParseException ex, Integer object) {
                markSyncFailed(SyncBoxSettings.this);
            }
        });
    }

    /**
     * Installs the given key as the decryption key of the key store serializer's cipher.
     */
    public final void storeKey(byte[] keyForEncryption) {
        int logLevel = LogConfig.logLevel;
        keyStore.getSerializer().cipher.setKeyForDecryption(keyForEncryption);
    }
}
