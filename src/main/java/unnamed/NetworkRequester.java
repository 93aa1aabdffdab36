package unnamed;

import com.bumptech.glide.request.RequestListener;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import de.welnezo.finanzassistent.core.App;

import java.net.HttpURLConnection;
import java.util.Objects;
import java.util.concurrent.Executor;

public class NetworkRequester {
    public final Executor executor;
    public final Handler handler;
    public final UserId service;

    /**
     * Delivers one outcome: onResponse with code and data on success, otherwise onFailure with the
     * exception. Never both.
     */
    public static class CallbackRunnable<T> implements Runnable {
        public final AsyncResult<T> request;
        public final ResultListener5<T> callback;

        public CallbackRunnable(AsyncResult<T> request, ResultListener5<T> callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (this.request.isSuccessful()) {
                ResultListener5<T> callback = this.callback;
                AsyncResult<T> asyncResult = this.request;
                callback.onResponse(asyncResult.code, asyncResult.data);
                return;
            }
            this.callback.onFailure(this.request.exception);
        }
    }

    public static final class Builder {
        public Executor executor;
        public Handler handler;
        public UserId service;
    }

    /**
     * requestHandler is not stored. Only the service, executor and handler are kept.
     */
    public NetworkRequester(UserId syncService, Executor executor, Handler handler, HttpResponseHandler requestHandler) {
        AccountRepository accountRepository = App.get(AccountRepository.class);
        SyncPreferences settings = App.get(SyncPreferences.class);
        this.executor = executor;
        this.handler = handler;
        this.service = syncService;
    }

    public static NetworkRequester create(UserId syncService) {
        Builder builder = new Builder();
        builder.service = syncService;
        // The handler is bound to the main looper.
        builder.handler = new Handler(Looper.getMainLooper());
        Executor executor = builder.executor = App.get(TaskExecutor.class);
        return new NetworkRequester(builder.service, executor, builder.handler, null);
    }

    public static void fillDeviceInfo(DeviceInfo deviceInfo) {
        ViewUtils viewUtils = App.get(ViewUtils.class);
        Objects.requireNonNull(viewUtils);
        // Reads the device's Settings.Secure android_id.
        deviceInfo.androidId = Settings.Secure.getString(App.context.getContentResolver(), "android_id");
        deviceInfo.deviceName = viewUtils.getDeviceName();
    }

    public void submit(String enteredPin, boolean forceLock, SyncCallback callback) {
        ForceLockSettings forceLockRequest = new ForceLockSettings();
        fillDeviceInfo(forceLockRequest);
        forceLockRequest.forceLock = forceLock;
        this.executor.execute(new RequestTask(this, App.get(LoginSessionManager2.class).new RepositoryLockRequest(this.service, forceLockRequest, enteredPin), new ResultListener5<RepositoryResponse>() {
            @Override
            public void onFailure(AmountParseException amountParseException) {
                callback.onItemSelected(amountParseException, null);
            }

            @Override
            public void onResponse(int statusCode, RepositoryResponse apiResponse) {
                // 201 with a non-empty body goes to onMessage. 201 with a null or empty body goes
                // to onItemSelected with code 201.
                if (statusCode == 201) {
                    String body = apiResponse != null ? apiResponse.body : null;
                    if (!TextUtils.isEmpty(body)) {
                        callback.onMessage(body);
                        return;
                    } else {
                        callback.onItemSelected(null, statusCode);
                        return;
                    }
                }
                // 400 maps to onCancel and 401 to onRetry. Every other status goes to
                // onItemSelected with its code.
                if (statusCode == 400) {
                    callback.onCancel();
                } else if (statusCode == 401) {
                    callback.onRetry();
                } else {
                    callback.onItemSelected(null, Integer.valueOf(statusCode));
                }
            }
        }, this.handler));
    }

    public void deleteRequest(String token, RequestListener listener) {
        Objects.requireNonNull(App.get(ViewUtils.class));
        String androidId = Settings.Secure.getString(App.context.getContentResolver(), "android_id");
        LoginSessionManager2.AsyncRequest request = App.get(LoginSessionManager2.class).new ConsentRequest(this.service, token, androidId);
        try {
            // Runs on the calling thread, not through the executor.
            AsyncResult result = (AsyncResult) request.execute();
            // Success requires both a successful result and status 204. A successful 200, for
            // example, goes to onError.
            if (result.isSuccessful() && result.code == 204) {
                ((DeviceDeletion.Callback) listener).onSuccess();
                return;
            }
            ((DeviceDeletion.Callback) listener).onError(result.exception, result.code);
        } catch (AmountParseException e) {
            ((DeviceDeletion.Callback) listener).onError(e, null);
        }
    }

    public void updateRequest(String newValue, String key, ResultListener4 listener) {
        this.executor.execute(new RequestTask(this, App.get(LoginSessionManager2.class).new EncryptedKeyPutRequest(this.service, key, newValue), new ResultListener5<Object>() {
            @Override
            public void onFailure(AmountParseException amountParseException) {
                listener.onResult(amountParseException, null);
            }

            @Override
            public void onResponse(int statusCode, Object body) {
                // Status 204 goes to onCancelled. Every other status goes to onResult with the
                // code and no exception.
                if (statusCode != HttpURLConnection.HTTP_NO_CONTENT) {
                    listener.onResult(null, statusCode);
                } else {
                    listener.onCancelled();
                }
            }
        }, this.handler));
    }
}
