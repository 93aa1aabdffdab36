/*
 * Produces a PayloadBuilder on a background thread. submitLoad picks one of two Callables
 * depending on TokenStorage.hasStoredToken. With a stored token, the Callable tries
 * TokenStorage.loadToken and falls back to loadConfig on SignProcessException; without one, it
 * calls loadConfig directly. loadConfig runs a TokenFetchTask synchronously on whatever thread
 * calls it and turns the resulting TokenRecord into a PayloadBuilder through
 * TokenStorage.createToken.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ConfigLoader {

    private static final String TAG = "";

    private final Context context;

    public ConfigLoader(final Context context) {
        this.context = context;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns null when fetching or conversion throws any exception, so the Future may complete
     * with null rather than fail.
     */
    private final PayloadBuilder loadConfig() {

        PayloadBuilder result = null;
        TokenFetchTask fetchTask = new TokenFetchTask(context, null, StringDecoder.equals(33, ""));
        try {
            TokenRecord content = fetchTask.call();
            result = TokenStorage.createToken(content, context);
        } catch (final Exception ignored) {
            StringDecoder.equals(49, "");
        }

        return result;
    }

    public final Future<PayloadBuilder> submitLoad() {
        try {
            // hasStoredToken is evaluated here, on the caller's thread, so which Callable runs is
            // fixed at submission time. Each call builds a fresh single-thread executor.
            return Executors.newSingleThreadExecutor()
                    .submit(TokenStorage.hasStoredToken(context) ?
                            new Callable<PayloadBuilder>() {

                        @Override
                        public PayloadBuilder call() throws Exception {
                            try {
                                return TokenStorage.loadToken(context);
                            }
                            catch (final SignProcessException ignored) {
                                getTag();
                                StringDecoder.equals(3, "");
                            }
                            // Reached only when loadToken threw SignProcessException. Other
                            // exceptions escape call() and surface from Future.get as an
                            // ExecutionException.
                            return loadConfig();
                        }
                    } : new Callable<PayloadBuilder>() {

                        @Override
                        public PayloadBuilder call() {
                            try {
                                return loadConfig();
                            }
                            catch (final DeviceException ignored) {
                            }
                            return null;
                        }
                    });
        } catch (final DeviceException ignored) {
        }
        // Returned when submission threw DeviceException, so callers must null-check the Future
        // before calling get.
        return null;
    }

}
