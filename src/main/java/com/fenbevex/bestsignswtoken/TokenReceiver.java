package com.fenbevex.bestsignswtoken;

import android.content.Context;

/**
 * Sends requests to every backend server through one {@link SenderThread} each; the status
 * and request of each send go to the results queue.
 */
public class TokenReceiver extends AbstractTaskGroup {
    // no initialiser: set by createTask while the super constructor runs
    private MessageQueue outbound;

    public TokenReceiver(MessageQueue results, Context context, PayloadBuilder config, KeyStorage keyStorage) {
        super(results, context, config, keyStorage);
    }

    @Override
    public HttpsRequestTask createTask(MessageQueue results, Context context, ServerConfig serverConfig) {
        if (outbound == null) {
            outbound = new MessageQueue();
        }
        return new SenderThread(outbound, context, serverConfig, getConfig(), getListener(), results);
    }

    public void send(String request) throws InterruptedException {
        outbound.enqueue(request);
    }
}
