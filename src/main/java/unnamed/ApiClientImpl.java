/*
 * Manages a connection by passing each call to a replaceable state object, which starts out as a
 * DisconnectedClientConnection. Connection callbacks arrive without the shared lock, so each one
 * takes the lock before passing the event to the current state. resetState installs a fresh
 * disconnected state and wakes every thread waiting on condition. isConnected and isConnecting
 * depend only on the runtime type of the current state. The methods marked @GuardedBy expect the
 * caller to hold the lock already.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.ConnectionResult;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import javax.annotation.concurrent.GuardedBy;

public final class ApiClientImpl implements ConnectionManager, ConnectionCallbacks {
    public final ClientSettings clientSettings;
    public final Context context;
    public final AvailabilityChecker availability;

    public int errorCode;
    public final MessageHandler handler;
    public final Lock lock;
    public final Condition condition;
    public final ClientCallbacks callbacks;
    public final ClientImpl host;
    /**
     * Maps each client key to its client; dump looks up the client of each API here.
     */
    public final Map<Api.ClientKey<?>, Api.Client> clients;

    /**
     * Volatile because isConnected and isConnecting read it without taking the lock.
     */
    public volatile ClientConnection state;

    /**
     * Filled from the requiredApis constructor argument; dump iterates its keys.
     */
    public final Map<Api<?>, Boolean> optionalApis;
    public final Api.AbstractClientBuilder<? extends ResultType, SharedInstance> builder;
    /**
     * Per-client connection results; clearPendingResults empties this map, but only while the
     * state reports that it is connected.
     */
    public final Map<Api.ClientKey<?>, ConnectionResult> connectionResults = new HashMap<>();

    public ApiClientImpl(
        Context context,
        ClientImpl host,
        Lock lock,
        Looper looper,
        AvailabilityChecker availability,
        Map<Api.ClientKey<?>, Api.Client> clients,
        ClientSettings clientSettings,
        Map<Api<?>, Boolean> requiredApis,
        Api.AbstractClientBuilder<? extends ResultType, SharedInstance> readClientBuilder,
        ArrayList<ConnectionListener> connectionListeners,
        ClientCallbacks callbacks) {

        this.context = context;
        this.lock = lock;
        this.availability = availability;
        this.clients = clients;
        this.clientSettings = clientSettings;
        this.optionalApis = requiredApis;
        this.builder = readClientBuilder;
        this.host = host;
        this.callbacks = callbacks;

        // Each listener is given a back-reference to this manager.
        for (ConnectionListener connectionListener : connectionListeners) {
            connectionListener.client = this;
        }

        this.handler = new MessageHandler(this, looper, 1);
        // The condition comes from the shared lock, so a thread must hold that lock to wait on it
        // or signal it.
        this.condition = lock.newCondition();
        this.state = new DisconnectedClientConnection(this);
    }

    @Override
    @GuardedBy("mLock")
    public final void clearPendingResults() {
        // While the state is not connected, the stored results are kept.
        if (this.state.isConnected()) {
            this.connectionResults.clear();
        }
    }

    @Override
    @GuardedBy("mLock")
    public final void connect() {
        this.state.connect();
    }

    @Override
    public final void dump(String prefix, FileDescriptor descriptor, PrintWriter writer, String[] args) {
        // Nested client output is indented two spaces deeper than this manager's own lines.
        String concat = String.valueOf(prefix).concat("  ");
        writer.append((CharSequence) prefix).append("mState=").println(this.state);
        for (Api<?> api : this.optionalApis.keySet()) {
            writer.append((CharSequence) prefix).append((CharSequence) api.name).println(":");
            clients.get(api.getClientKey()).dump(concat, descriptor, writer, args);
        }
    }

    @Override
    @GuardedBy("mLock")
    public final <A extends Api.AnyClient, T extends com.google.android.gms.common.api.internal.a<? extends ApiResult, A>> T enqueue(T request) {
        request.k();
        // The current state decides what happens to the request and returns it; execute differs
        // only in which state method it calls.
        return this.state.enqueueRequest(request);
    }

    @Override
    @GuardedBy("mLock")
    public final <A extends Api.AnyClient, R extends ApiResult, T extends com.google.android.gms.common.api.internal.a<R, A>> T execute(T request) {
        request.k();
        return this.state.execute(request);
    }

    @Override
    public final boolean isConnected() {
        // Connected and connecting are read from the class of the current state object and are not
        // stored as flags.
        return this.state instanceof ConnectionOwner;
    }

    @Override
    public final boolean isConnecting() {
        return this.state instanceof TaskState;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // The lock is released in finally, so an exception thrown by the state never leaves the
        // lock held.
        this.lock.lock();
        try {
            this.state.onConnected(bundle);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult, Api<?> api, boolean z) {
        this.lock.lock();
        try {
            this.state.reportFailure(connectionResult, api, z);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
        this.lock.lock();
        try {
            this.state.onConnectionSuspended(i);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Replaces the state before disconnecting it, then signals every waiter so that blocked
     * threads can see the new state.
     */
    public final void resetState(ConnectionResult connectionResult) {
        this.lock.lock();
        try {
            this.state = new DisconnectedClientConnection(this);
            this.state.disconnect();
            this.condition.signalAll();
        } finally {
            this.lock.unlock();
        }
    }
}
