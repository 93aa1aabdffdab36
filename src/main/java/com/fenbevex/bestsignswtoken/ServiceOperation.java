package com.fenbevex.bestsignswtoken;

import android.content.Context;

public class ServiceOperation extends Broadcaster {

    /**
     * Passes all four collaborators straight to Broadcaster.
     */
    public ServiceOperation(MessageQueue sm, Context con, PayloadBuilder sd, KeyStorage sc) {
        super(sm, con, sd, sc);
    }

    @Override
    public HttpsRequestTask createTask(MessageQueue sm, Context con, ServerConfig notnull) {
        try {
            return new SocketWorker(sm, con, notnull, this.getConfig(), this.getListener());
        } catch (NetworkFailure cce) {
            return null;
        }
    }

    public static String getLabel() {
        return StringDecoder.valueOf("7)8\':", 6);
    }

}
