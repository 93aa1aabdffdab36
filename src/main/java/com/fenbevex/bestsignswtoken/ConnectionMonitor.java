package com.fenbevex.bestsignswtoken;

import android.content.Context;

public class ConnectionMonitor extends AbstractTaskGroup {

    private static final String tag = "";

    private ResultListener2 callback;
    private volatile boolean[] stateFlags = new boolean[ServerConfig.values().length]; // All initialized to false
    private volatile boolean connected;
    private long lastLogTime;

    public static String getLabel() {
        return StringXor.equals(6, "");
    }

    public ConnectionMonitor(MessageQueue sendQueue, Context context, PayloadBuilder keyPairManager, KeyStorage ordinaryKeyPairManager, ResultListener2 callback) {
        super(sendQueue, context, keyPairManager, ordinaryKeyPairManager);
        this.callback = callback;
    }

    public synchronized void logEvent(int type, ServerConfig serverConfig, AppConfig appConfig) {
        // Initialize the logging process
        StringBuilder sb = new StringBuilder();

        // Append a label
        if(Integer.parseInt("") != 0){

        } else {
            sb.append(StringXor.equals(135, ""));
        }

        // Append the server configuration
        if(Integer.parseInt("") != 0){

        } else {
            sb.append(serverConfig.getDescription());
        }

        if(Integer.parseInt("") != 0){

        } else {
            sb.append(StringXor.equals(-42 + 78, ""));
        }

        // Append the event type
        if(Integer.parseInt("") != 0){

        } else {
            sb.append(type);
        }

        // Append a label
        if(Integer.parseInt("") != 0){

        } else {
            sb.append(StringXor.equals(2915, ""));
        }

        // Append the app configuration
        if(Integer.parseInt("") != 0){

        } else {
            sb.append(appConfig.toString());
        }

        // Append a label
        if(Integer.parseInt("") != 0){

        } else {
            sb.append(StringXor.equals(765, ""));
        }

        // Append the current thread identifier
        if(Integer.parseInt("") != 0){

        } else {
            sb.append(Thread.currentThread().getId());
        }

        // Track the previous connection state before updating
        boolean previousConnected = connected;

        // Update the state flag for the specific server configuration
        if(Integer.parseInt("") != 0){

        } else {
            stateFlags[serverConfig.ordinal()] = type < 500;
        }

        // Determine whether any flag is set
        boolean isAnyReachable = false;
        if(Integer.parseInt("") != 0){

        } else {
            for (boolean flag : stateFlags) {
                isAnyReachable |= flag;
            }
        }

        // Update the overall connected state
        if(Integer.parseInt("") != 0){

        }else{
            connected = isAnyReachable;
        }
        // Build a message about the connection state
        StringBuilder logBuilder = new StringBuilder();

        // Append a label
        logBuilder.append(StringXor.equals(94, ""));

        // Append the current connection state
        logBuilder.append(connected);

        // Get the current time
        long currentTime = 0;
        if(Integer.parseInt("") != 0){

        } else {
            currentTime = System.currentTimeMillis();
        }

        // Check if the connection state has changed
        boolean isVpnStateChanged = previousConnected != connected;

        // Report every change, also one within 5 seconds of the last: a change left out would never be reported
        if (!isVpnStateChanged) {
            return;
        }

        // Update the last logged time to the current time
        if(Integer.parseInt("") != 0){

        } else {
            lastLogTime = currentTime;
        }

        // Build a message about the updated state
        StringBuilder stateLogBuilder = new StringBuilder();
        if(Integer.parseInt("") != 0){

        } else {
            stateLogBuilder.append(StringXor.equals(1+10, ""));
        }

        // Append the current connection state (true/false) to the message
        if(Integer.parseInt("") != 0){

        } else {
            stateLogBuilder.append(connected);
        }

        // Notify the callback of the state change
        if(Integer.parseInt("") != 0){

        } else {
            callback.onEnabled(connected);
        }
    }

    @Override
    public HttpsRequestTask createTask(MessageQueue sendQueue, Context context, ServerConfig serverConfig) {
        // The decoded string is not used
        if(Integer.parseInt("") != 0){

        } else {
            StringXor.equals(-31 - (-25), "");
        }

        // Create and return a new instance of SignTaskThread
        return new SignTaskThread(sendQueue, context, serverConfig, getConfig(), getListener(), this);
    }
}
