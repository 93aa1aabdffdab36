package com.fenbevex.bestsignswtoken;

import android.content.Context;

/** Reports to the backend what became of a transaction: "status:version:token id:transaction:status". */
public class SessionNotifier implements Runnable {
    private final FenbeVexManager manager;
    private final String transactionId;
    private final KeyIdentifier identifier;
    private final int version;
    private final String status;

    public SessionNotifier(Context context, FenbeVexManager manager, String transactionId, KeyIdentifier identifier,
                           int version, String status) {
        this.manager = manager;
        this.transactionId = transactionId;
        this.identifier = identifier;
        this.version = version;
        this.status = status;
    }

    @Override
    public void run() {
        try {
            manager.sendRequest("status:" + version + ":" + identifier.getHashString() + ":" + transactionId + ":" + status);
        } catch (InterruptedException ignored) {
        }
    }
}
