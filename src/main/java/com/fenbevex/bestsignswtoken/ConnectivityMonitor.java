/*
 * Tracks three connectivity flags and folds them into one ConnectivityState that it broadcasts
 * whenever the folded value changes. Each setter stores its flag and then calls broadcastState,
 * which recomputes the state, compares it with the last published one, and sends an Intent only on
 * a difference. The published state starts as UNREGISTERED. With all flags false, computeState
 * yields WARNING, so the first setter call normally broadcasts.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.content.Intent;

import com.fenbevex.bestsignswtoken.states.ConnectivityState;
import com.fenbevex.bestsignswtoken.utils.Constants;

public class ConnectivityMonitor {
    private final Context context;
    private boolean registered;
    private boolean available;
    private boolean connected;
    private ConnectivityState state = ConnectivityState.UNREGISTERED;

    private static final String TAG = "qv";

    public ConnectivityMonitor(Context context) {
        this.context = context;
    }

    /**
     * The registered flag is checked first. If it is false, the result is WARNING whatever the
     * other flags are. Example: registered=true, available=false gives UNREGISTERED. Setting
     * connected=true then changes nothing until available is also true.
     */
    private final ConnectivityState computeState() {
        if (!registered) {
            return ConnectivityState.WARNING;
        } else {
            if (!available) {
                return ConnectivityState.UNREGISTERED;
            } else {
                if (connected) {
                    return ConnectivityState.CONNECTED;
                } else {
                    return ConnectivityState.WARNING;
                }
            }
        }
    }

    private final void broadcastState() {
        StringDecoder.valueOf("\u007f}g}so[qjn~rxll", 1073);
        ConnectivityState currentState = computeState();
        // An unchanged state sends nothing, so repeated setter calls with the same value do not
        // flood receivers.
        if (currentState != state) {
            // Message is built but never emitted
            new StringBuilder()
                .append(StringDecoder.valueOf("hb\u007f)y\u007fmy{|0cwp{rx~b|~7<o{oosvjjb&f{)hycljlqbf)", 6))
                .append(currentState.toString());
            // The stored state is updated before sending, so getState already returns the new
            // value when receivers run.
            state = currentState;
            Intent intent = new Intent(Constants.CONNECTION_STATE_CHANGED);
            intent.putExtra(Constants.CONNECTION_STATE, currentState);
            context.sendBroadcast(intent);
        }
    }

    public static String getMonitorTag() {
        return StringDecoder.valueOf("4(7&9", 37);
    }

    public ConnectivityState getState() {
        return state;
    }

    public void setAvailable(boolean availability) {
        available = availability;
        broadcastState();
    }

    public void setConnected(boolean readiness) {
        connected = readiness;
        broadcastState();
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
        broadcastState();
    }

    public boolean isConnected() {
        return connected;
    }
}
