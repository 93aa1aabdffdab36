/*
 * Wraps one string so an executor can deliver it later: call() hands the stored payload to
 * FenbeVexManager.sendMessage and returns TRUE once that returns.
 */
package com.fenbevex.bestsignswtoken;

import java.util.concurrent.Callable;

public class AsyncWriteTask implements Callable<Boolean> {

    private static final String TAG = "";

    private final FenbeVexManager writer;

    private final String payload;

    public AsyncWriteTask(
            final FenbeVexManager queue, final String payload) {
        this.writer = queue;
        this.payload = payload;
    }

    public static String getKeyword() {
        return StringDecoder.valueOf("2*5(7", 3);
    }

    @Override
    public Boolean call() throws InterruptedException {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.valueOf("navufol0", 3));
        builder.append(payload);
        // Anything sendMessage throws leaves call() before TRUE is returned, so a Future over this
        // task fails instead of yielding a value.
        writer.sendMessage(payload);
        return Boolean.TRUE;
    }
}
