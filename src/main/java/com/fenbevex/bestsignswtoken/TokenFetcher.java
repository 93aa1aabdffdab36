package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.CountDownLatch;

import unnamed.ApiClient;
import unnamed.ApiConnection;
import unnamed.ApiDescriptor;
import unnamed.ApiRegistry;
import unnamed.ContractResponses;
import unnamed.FailureListener;
import unnamed.PendingTask;
import unnamed.ResponseHolder;
import unnamed.ResultConversions;
import unnamed.ResultForwarder;
import unnamed.StatusException;
import unnamed.TaskSource;
import unnamed.ThreadExecutors;
import unnamed.TokenApiClient;
import unnamed.TokenRequest;

/**
 * Fetches a token from an API with a decoded key and an app id, and caches it for six hours. call
 * either returns the cached token or builds a request, attaches success and failure listeners and
 * blocks on a latch for up to the timeout. TokenCallback and the failure listener fill token and
 * lastFetchTime and release the latch. setKey can swap the key between calls.
 */
public class TokenFetcher extends TimedTask<String> {
    private static final String TAG = "";
    private final String appId;
    private final Context context;
    private byte[] keyBytes;
    /**
     * Zero means never fetched, so the first call always makes a request.
     */
    private long lastFetchTime = 0;
    private String token;

    public static String getTag() {
        return TAG;
    }

    /**
     * The key arrives encoded and is decoded once here; apiPath is stored as the app id sent with
     * each request.
     */
    public TokenFetcher(Context context, String key, String apiPath) {
        super();
        this.context = context;
        this.keyBytes = PayloadDecoder.decodeBase64Payload(key);
        this.appId = apiPath;
    }

    /**
     * Static setters used by TokenCallback; each returns the value it stored.
     */
    public static String setToken(TokenFetcher fetcher, String token) {
        try {
            fetcher.token = token;
            return token;
        } catch (TokenStateException e) {
            return null;
        }
    }

    public static long setLastFetchTime(TokenFetcher fetcher, long lastFetchTime) {
        try {
            fetcher.lastFetchTime = lastFetchTime;
            return lastFetchTime;
        } catch (TokenStateException e) {
            return 0L;
        }
    }

    @Override
    public String call() throws InterruptedException {
        // A cached token is returned without contacting the API.
        if (isTokenFresh()) {
            int id = 1;
            String value = null;
            if (Integer.parseInt("") == 0) {
                id = 147;
                value = "";
            }
            StringXor.equals(id, value);
        } else {
            // With no decoded key, call returns null and sends no request.
            if (keyBytes == null) {
                StringXor.equals(Integer.parseInt("") == 0 ? 103 : 1, "");
                return null;
            }

            PendingTask task = null;
            if (Integer.parseInt("") == 0) {
                ApiDescriptor<Object> api = ApiRegistry.api;
                ApiClient client = new TokenApiClient(context);
                ApiConnection connection = client.connection;
                // The request carries the decoded key and app id over the client's connection.
                BasePendingResult result = connection.execute(new TokenRequest(connection, keyBytes, appId));
                ContractResponses.IdRequest response = new ContractResponses.IdRequest();
                ResponseHolder holder = new ResponseHolder(response);
                ResultConversions.Converter converter = ResultConversions.defaultConverter;
                TaskSource source = new TaskSource<>();
                // ResultForwarder passes the pending result's status into the task source, using
                // the holder and converter to build the response, so listeners can be attached to
                // a task.
                result.addStatusListener(new ResultForwarder(result, source, holder, converter));
                task = source.task;
            }

            // CountDownLatch guarantees that writes made before countDown are visible after await
            // returns, which is why token needs no other synchronization.
            CountDownLatch latch = new CountDownLatch(1);
            TokenCallback callback = new TokenCallback(this, latch);

            // Both listeners run on ThreadExecutors.mainThreadExecutor; if that executor is served
            // by the thread calling call, the await below delays them until the timeout.
            task.addSuccessListener(ThreadExecutors.mainThreadExecutor, callback);

            task.addFailureListener(ThreadExecutors.mainThreadExecutor, new FailureListener() {
                @Override
                public void onFailure(Exception e) {
                    getTag();
                    StringXor.equals(Integer.parseInt("") != 0 ? 1 : 39, "");
                    Log.getStackTraceString(e);
                    try {
                        // A StatusException leaves its status code as text in token, so code 7
                        // yields "7"; any other exception fails the cast and sets token to null.
                        token = ((StatusException) e).status.code + "";
                    } catch (Exception ex) {
                        token = null;
                    }
                    // Resetting the time makes isTokenFresh false, so the next call retries.
                    lastFetchTime = 0;
                    latch.countDown();
                }
            });

            StringXor.equals(-46, "");
            // The await result is ignored: on timeout call still returns whatever token currently
            // holds, which may be null or an older value.
            latch.await(getTimeoutMillis(), SignTokenManager.timeUnit);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringXor.equals(123, ""));
            stringBuilder.append(token);
            stringBuilder.toString();
        }
        return token;
    }

    private boolean isTokenFresh() {
        // 6 * 60 * 60 * 1000 is 21,600,000 ms, six hours. A token fetched at time T is reused at T
        // + 5 h, while at T + 7 h, or whenever token is null, a new request is made.
        return (System.currentTimeMillis() - lastFetchTime) < (6 * 60 * 60 * 1000) &&
                token != null;
    }

    @Override public String getName() { return StringXor.equals(145, ""); }
    @Override public String getCategory() { return ""; }
    /**
     * Call waits at most 5000 units of SignTokenManager.timeUnit for a response.
     */
    @Override public long getTimeoutMillis() { return 5000; }
    /**
     * Only the key changes; a cached token from the old key is still returned until it is six
     * hours old.
     */
    public void setKey(String key) {
        try {
            this.keyBytes = PayloadDecoder.decodeBase64Payload(key);
        } catch (TokenStateException e) {
        }
    }
}
