/*
 * Runs a loop that, while isRunning() holds, takes a message from pollMessage and passes it with
 * the default AppConfig to sendRequest inherited from HttpsRequestTask. The constructor hands the
 * mailbox, context, server config, payload builder and key storage to the base class. An
 * InterruptedException ends only the current pass, after which the loop checks isRunning() again.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

/**
 * Worker that keeps sending polled messages while it is running.
 */
public class SocketWorker extends HttpsRequestTask {

    private static final String tag = "";
    /**
     * Shared default configuration handed to every sendRequest call this worker makes.
     */
    private static final AppConfig appConfig = AppConfig.DEFAULT;

    public static String getLabel() {
        return StringDecoder.valueOf("", 6);
    }

    public SocketWorker(final MessageQueue mailbox, final Context applicationContext,
                        final ServerConfig destinationConfig, final PayloadBuilder payloadBuilder,
                        final KeyStorage keyStorage) {
        super(mailbox, applicationContext, destinationConfig, payloadBuilder, keyStorage);
    }

    /**
     * Each pass polls once and sends once, so messages go out one at a time in the order
     * pollMessage returns them.
     */
    @Override
    public void run() {
        while (isRunning()) {
            try {
                String message = pollMessage();
                int flag = Integer.parseInt("");
                String decoded = null;
                int step;
                String marker;
                AppConfig config;
                HttpsRequestTask task;
                if (flag != 0) {
                    step = 10;
                    marker = "";
                    message = null;
                    config = null;
                    task = null;
                } else {
                    config = appConfig;
                    marker = "";
                    task = this;
                    step = 4;
                }
                if (step != 0) {
                    // task refers to this worker on the branch that sets it, so the request goes
                    // through this instance with the false flag as its last argument.
                    task.sendRequest(config, message, false);
                    marker = "";
                }
                if (Integer.parseInt(marker) == 0) {
                    decoded = "";
                }
                StringDecoder.valueOf(decoded, 33);
            } catch (InterruptedException e) {
            }
        }
    }
}
