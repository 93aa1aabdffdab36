package com.fenbevex.bestsignswtoken;

import android.content.Context;

/**
 * A worker bound to one backend server: it takes messages from its queue and sends them to
 * that server, putting the server's answers on the queue when asked to read them.
 */
public abstract class HttpsRequestTask implements Runnable {
    private final MessageQueue queue;
    private final Context context;
    private final ServerConfig serverConfig;
    private final PayloadBuilder payloadBuilder;
    private final KeyStorage keyStorage;
    private volatile boolean running;

    public HttpsRequestTask(MessageQueue queue, Context context, ServerConfig serverConfig,
                            PayloadBuilder payloadBuilder, KeyStorage keyStorage) {
        this.queue = queue;
        this.context = context;
        this.serverConfig = serverConfig;
        this.payloadBuilder = payloadBuilder;
        this.keyStorage = keyStorage;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public String pollMessage() throws InterruptedException {
        return queue.dequeue();
    }

    public void logMessage(String message) throws InterruptedException {
        queue.enqueue(message);
    }

    /** Sends the payload to this task's server; returns the HTTP status, 999 when none came. */
    public int sendRequest(AppConfig mode, String payload, boolean readResponse) throws InterruptedException {
        TrustedHttpClient client = TrustedHttpClient.getInstance(context);
        if (!readResponse) {
            return client.postData(serverConfig.getHost() + mode.getBaseUrl(), context, payload);
        }
        AppConfig.config = mode;
        String response;
        try {
            response = client.postForResponse(serverConfig.getHost(), ConnectionState.DEFAULT, context, payload);
        } catch (java.io.InterruptedIOException e) {
            return 999;
        }
        if (response == null) {
            return 999;
        }
        for (String line : response.split("\n")) {
            if (!line.trim().isEmpty()) {
                queue.enqueue(line.trim());
            }
        }
        return 200;
    }

    public KeyStorage getHeaders() {
        return keyStorage;
    }

    public PayloadBuilder getRetryPolicy() {
        return payloadBuilder;
    }

    public Context getContext() {
        return context;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void closeConnection() {
        running = false;
    }
}
