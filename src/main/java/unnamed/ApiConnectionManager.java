/*
 * Connects a fixed set of API clients as one unit and routes calls to them. The constructor wraps
 * each client in a ClientConnectionRequest keyed by client key and captures the shared
 * ApiClientManager singleton. connect hands every request to that manager's handler as one
 * ResultsAggregator and attaches AuthenticationCallbacks on this looper. The per-API results and
 * failureResult are the shared state that isConnected, isDisconnected and resultFor read under
 * lock. Calls made while not connected wait in pendingCalls through enqueueIfDisconnected, and
 * abortPending resets the state and wakes waiters on condition.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.common.ConnectionResult;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import javax.annotation.concurrent.GuardedBy;

public final class ApiConnectionManager implements ApiClientConnection {

    /**
     * Set by connect and cleared by abortPending; while it is set, a further connect does nothing.
     */
    @GuardedBy("mLock")
    public boolean connecting;

    /**
     * Per-API outcomes keyed by ApiKey; connect and abortPending reset it to null, which resultFor
     * and isConnected treat as no results yet.
     */
    @GuardedBy("mLock")
    public Map<ApiKey<?>, ConnectionResult> results;

    /**
     * When this is non-null, isConnected reports false even if results exist.
     */
    @GuardedBy("mLock")
    public ConnectionResult failureResult;

    /**
     * Holds one request per clientMap entry, keyed by client key; execute and
     * enqueueIfDisconnected find a call's target here by its key.
     */
    public final Map<ApiSpec.Key<?>, ClientConnectionRequest<?>> clients = new HashMap<>();
    /**
     * Holds the same request objects as clients, limited to those whose client requires sign-in.
     */
    public final Map<ApiSpec.Key<?>, ClientConnectionRequest<?>> signInClients = new HashMap<>();
    /**
     * Holds calls that enqueueIfDisconnected received while not connected; abortPending empties
     * it.
     */
    public final Queue<com.google.android.gms.common.api.internal.a<?, ?>> pendingCalls = new LinkedList<>();
    public final Lock lock;
    public final Looper looper;
    /**
     * Created from lock, so a thread must hold lock to wait on it; abortPending signals all
     * waiters.
     */
    public final Condition condition;
    public final ApiAvailability apiAvailability;
    public final ClientImpl clientImpl;
    /**
     * Per-API flag; a false flag makes any unsuccessful result count in findFailureResult, even
     * one without a resolution.
     */
    public final Map<ApiSpec<?>, Boolean> apiMap;
    public final ClientSettings clientSettings;
    public final boolean checkSignIn;
    public final boolean mixedPlayServicesUsage;
    public final ApiClientManager apiManager;

    public ApiConnectionManager(Context context, Lock lock, Looper looper, ApiAvailability apiAvailability,
            Map<ApiSpec.Key<?>, ApiSpec.Client> clientMap, ClientSettings clientSettings, Map<ApiSpec<?>, Boolean> apiMap,
            ApiSpec.ClientBuilder<? extends SignInClient, SharedInstance> clientBuilder,
            ArrayList<ApiCallbacks> callbacksList, ClientImpl clientImpl, boolean checkSignIn) {
        this.lock = lock;
        this.looper = looper;
        this.condition = lock.newCondition();
        this.apiAvailability = apiAvailability;
        this.clientImpl = clientImpl;
        this.apiMap = apiMap;
        this.clientSettings = clientSettings;
        this.checkSignIn = checkSignIn;

        // A clientMap key with no API in apiMap leaves api null, and for a client requiring Play
        // services the flag lookup below then throws.
        Map<ApiSpec.Key<?>, ApiSpec<?>> apisByKey = new HashMap<>();
        for (ApiSpec<?> api : apiMap.keySet()) {
            apisByKey.put(api.getClientKey(), api);
        }

        // If two callbacks name the same API, the later one in the list wins; an API with none
        // gets null callbacks.
        Map<ApiSpec<?>, ApiCallbacks> callbacksByApi = new HashMap<>();
        int size = callbacksList.size();
        int i = 0;
        while (i < size) {
            ApiCallbacks callbacks = callbacksList.get(i);
            i++;
            callbacksByApi.put(callbacks.api, callbacks);
        }

        boolean allRequirePlayServices = true;
        boolean anyRequiresPlayServices = false;
        boolean anyNonOptional = false;
        // Each entry updates the three flags behind mixedPlayServicesUsage and becomes a request
        // in clients.
        for (Map.Entry<ApiSpec.Key<?>, ApiSpec.Client> entry : clientMap.entrySet()) {
            ApiSpec<?> api = apisByKey.get(entry.getKey());
            ApiSpec.Client client = entry.getValue();
            if (client.requiresGooglePlayServices()) {
                anyRequiresPlayServices = true;
                if (!this.apiMap.get(api).booleanValue()) {
                    anyNonOptional = true;
                }
            } else {
                allRequirePlayServices = false;
            }
            ApiCallbacks callbacks = callbacksByApi.get(api);
            ClientConnectionRequest request = new ClientConnectionRequest<>(context, api, looper, client, callbacks,
                    clientSettings, clientBuilder);
            clients.put(entry.getKey(), request);
            if (client.requiresSignIn()) {
                signInClients.put(entry.getKey(), request);
            }
        }
        // True only for a mix: some client requires Play services, some does not, and each that
        // does has its apiMap flag true. Example: A requires it with flag true and B does not,
        // giving true; set A's flag to false and the result becomes false.
        this.mixedPlayServicesUsage = anyRequiresPlayServices && !allRequirePlayServices && !anyNonOptional;

        ApiClientManager manager;
        // Reads the singleton under its class lock; the manager must already exist, since
        // checkNotNull throws with the given message when it is null.
        synchronized (ApiClientManager.instanceLock) {
            Intrinsics.checkNotNull(ApiClientManager.instance, "Must guarantee manager is non-null before using getInstance");
            manager = ApiClientManager.instance;
        }
        apiManager = manager;
    }

    /** picks the connection failure to report, preferring non sign-in failures */
    public static ConnectionResult findFailureResult(ApiConnectionManager manager) {
        // Needs results to be non-null with an entry for every client, because each result is
        // dereferenced without a null check.
        Iterator iterator = manager.clients.values().iterator();
        int priority = 0;
        ConnectionResult failure = null;
        ConnectionResult signInFailure = null;
        int signInPriority = 0;
        while (iterator.hasNext()) {
            ApiClientBase client = (ClientConnectionRequest<?>) iterator.next();
            ApiSpec api = client.api;
            ApiKey apiKey = client.apiKey;
            ConnectionResult result = manager.results.get(apiKey);
            // A result counts when it is unsuccessful and its API's flag is false, it has a
            // resolution, or its error code is user-resolvable.
            if (!result.isSuccess() && (!manager.apiMap.get(api).booleanValue() || result.hasResolution()
                    || manager.apiAvailability.isUserResolvableError(result.errorCode))) {
                // With checkSignIn set, error code 4 goes to the sign-in slot instead of the
                // general one; requireNonNull throws if the API has no client builder.
                if (result.errorCode == 4 && manager.checkSignIn) {
                    Objects.requireNonNull(api.clientBuilder);
                    // A filled slot's priority is Integer.MAX_VALUE, so this check passes every
                    // later time and the first result in HashMap iteration order stays.
                    if (signInFailure != null && signInPriority <= Integer.MAX_VALUE) {
                        continue;
                    }
                    signInPriority = Integer.MAX_VALUE;
                    signInFailure = result;
                    continue;
                }
                Objects.requireNonNull(api.clientBuilder);
                if (failure != null && priority <= Integer.MAX_VALUE) {
                    continue;
                }
                priority = Integer.MAX_VALUE;
                failure = result;
            }
        }
        // Each priority is 0 with no result or Integer.MAX_VALUE with one, so priority >
        // signInPriority cannot hold while both results exist; the expression yields failure,
        // which may be null.
        return failure != null && signInFailure != null && priority > signInPriority ? signInFailure : failure;
    }

    /** collects the scopes of all successfully connected APIs into the client */
    public static void updateValidatedScopes(ApiConnectionManager manager) {
        // With no client settings, no scopes are validated.
        if (manager.clientSettings == null) {
            manager.clientImpl.validatedScopes = Collections.emptySet();
        } else {
            // Required scopes always count, and optional APIs add theirs only when resultFor
            // reports success, so before any results exist only the required ones are set.
            // Example: required {a}, with X {b} connected and Y {c} failed, gives {a, b}.
            Set scopes = new HashSet<>(manager.clientSettings.requiredScopes);
            Map optionalSettings = manager.clientSettings.optionalApiSettings;
            for (ApiSpec api : (Set<ApiSpec>) optionalSettings.keySet()) {
                ConnectionResult result = manager.resultFor(api.getClientKey());
                if (result != null && result.isSuccess()) {
                    scopes.addAll(((ClientSettings.OptionalApiSettings) optionalSettings.get(api)).scopes);
                }
            }
            manager.clientImpl.validatedScopes = scopes;
        }
    }

    @Override
    public final void abortPending() {
        // Under lock, ends any connect round and discards its results, so a later connect starts
        // fresh.
        lock.lock();
        try {
            connecting = false;
            results = null;
            failureResult = null;
            // Drains every queued call, nulling the field that execute and enqueueIfDisconnected
            // fill with the release callback.
            while (!pendingCalls.isEmpty()) {
                BasePendingResult result = pendingCalls.remove();
                result.g.set(null);
                result.c();
            }
            // Wakes all threads waiting on condition so they observe the reset state.
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void connect() {
        lock.lock();
        try {
            // If a connect is already underway, this returns without restarting it.
            if (connecting) {
                return;
            }
            connecting = true;
            this.results = null;
            failureResult = null;
            // Results and failure are cleared before the requests are handed over, so
            // isDisconnected reports true until results are set.
            this.apiManager.prepareConnect();
            ApiClientManager manager = this.apiManager;
            Collection collection = clients.values();
            Objects.requireNonNull(manager);
            // All requests travel as one aggregator in a message with what equal to 2, and the
            // handler processes it on its own looper, so results arrive asynchronously.
            ResultsAggregator aggregator = new ResultsAggregator(collection);
            Handler handler = manager.handler;
            handler.sendMessage(handler.obtainMessage(2, aggregator));
            TaskImpl task = aggregator.completionSource.task;
            // The completion listener runs on this manager's looper through a HandlerExecutor, and
            // AuthenticationCallbacks receives the outcome.
            HandlerExecutor executor = new HandlerExecutor(looper);
            AuthenticationCallbacks callbacks = new AuthenticationCallbacks(this, null);
            task.listeners.add(new OnCompleteDispatcher<>(executor, callbacks));
            task.flushIfComplete();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean isConnected() {
        lock.lock();
        try {
            // Connected means results are present and no failure was recorded; while a connect is
            // pending, results is null, so this is false.
            if (results != null && failureResult == null) {
                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final <A extends ApiSpec.AnyClient, T extends com.google.android.gms.common.api.internal.a<? extends ApiResult, A>> T execute(T call) {
        ApiSpec.Key key = call.o;
        // With checkSignIn set, a call whose API reported error code 4 is failed at once and
        // returned without being sent.
        if (checkSignIn && failIfSignInRequired(call)) {
            return call;
        }
        // Registers the call with the client's result tracker and stores the tracker's release
        // callback in it, then hands it to the API's request with mode 1. No connection check is
        // made here, and an unknown key throws on the null request.
        PendingResultTracker tracker = clientImpl.resultTracker;
        tracker.pendingResults.add(call);
        ReleaseCallback releaseCallback = tracker.releaseCallback;
        call.g.set(releaseCallback);
        clients.get(key).enqueueCall(1, call);
        return call;
    }

    public final ConnectionResult resultFor(ApiSpec.Key<?> key) {
        lock.lock();
        try {
            ApiClientBase client = (ClientConnectionRequest<?>) clients.get(key);
            Map results = this.results;
            // Returns null before any results exist or for a key not in clients; otherwise the
            // value can still be null if that API has no entry.
            if (results == null || client == null) {
                return null;
            }
            return (ConnectionResult) results.get(client.apiKey);
        } finally {
            lock.unlock();
        }
    }

    /** fails the call with a sign-in status if its API still requires sign-in */
    public final <T extends com.google.android.gms.common.api.internal.a<? extends ApiResult, ? extends ApiSpec.AnyClient>> boolean failIfSignInRequired(T call) {
        ApiSpec.Key key = call.o;
        ConnectionResult result = resultFor(key);
        // Only error code 4 fails the call; a null result, as before connecting, lets it proceed.
        if (result != null && result.errorCode == 4) {
            ApiClientManager manager = this.apiManager;
            ApiKey apiKey = clients.get(key).apiKey;
            // The identity hash of clientImpl is the PendingIntent request code, so calls from one
            // client share one intent, which FLAG_UPDATE_CURRENT refreshes.
            int identityHashCode = System.identityHashCode(clientImpl);
            ApiClientManager.ApiState state = manager.apiStates.get(apiKey);
            PendingIntent activity;
            // The intent stays null unless the manager tracks this API and its holder has a client
            // to supply a sign-in intent.
            if (state != null) {
                ClientHolder holder = state.clientHolder;
                ApiSpec.Client client;
                if (holder == null) {
                    client = null;
                } else {
                    client = holder.client;
                }
                if (client != null) {
                    activity = PendingIntent.getActivity(manager.context, identityHashCode, client.getSignInIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    activity = null;
                }
            } else {
                activity = null;
            }
            // Fails the call with status code 4 carrying that intent; returning true tells callers
            // not to send it.
            call.n(new Status(4, null, activity));
            return true;
        }
        return false;
    }

    @Override
    public final boolean isDisconnected() {
        lock.lock();
        try {
            // True only between connect starting a round and results being set; a manager that
            // never connected reports false.
            if (results == null && connecting) {
                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final <A extends ApiSpec.AnyClient, R extends ApiResult, T extends com.google.android.gms.common.api.internal.a<R, A>> T enqueueIfDisconnected(T call) {
        if (checkSignIn && failIfSignInRequired(call)) {
            return call;
        }
        // A call arriving before a successful connection waits in pendingCalls instead of reaching
        // a client.
        if (!isConnected()) {
            pendingCalls.add(call);
            return call;
        }
        // Once connected, the call is tracked as in execute but queued on its request with mode 0.
        PendingResultTracker tracker = clientImpl.resultTracker;
        tracker.pendingResults.add(call);
        ReleaseCallback releaseCallback = tracker.releaseCallback;
        call.g.set(releaseCallback);
        clients.get(call.o).enqueueCall(0, call);
        return call;
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {}

}
