/*
 * Wraps a bounded blocking queue of strings, with enqueue and dequeue for producer and consumer
 * threads.
 */
package com.fenbevex.bestsignswtoken;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class MessageQueue {
    private static final String TAG = "";
    /**
     * With a capacity of 10, put blocks once ten items are waiting, and take blocks while the
     * queue is empty.
     */
    public final BlockingQueue<String> queue = new ArrayBlockingQueue<>(10);

    public static String decodeTag() {
        return StringXor.equals(15, "");
    }

    public void enqueue(String item) throws InterruptedException {
        StringBuilder logBuilder = new StringBuilder();

        if(Integer.parseInt("") != 0){

        }else{
            logBuilder.append(StringXor.equals(22 + 22, ""));
        }

        if(Integer.parseInt("") != 0){

        }else{
            logBuilder.append(item);
        }

        queue.put(item);
    }

    public String dequeue() throws InterruptedException {
        try {
            return queue.take();
        } catch (SessionRuntimeException e) {
            return null;
        }
    }
}
