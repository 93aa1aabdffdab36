/*
 * Builds one HttpsRequestTask for each ServerConfig constant and then drives all of them together.
 * The constructor stores the config and listener first, then calls the subclass's createTask once
 * per constant, in the order getEnumConstants returns them. After construction, callers hand the
 * tasks to an executor with submitAll, flip them to running with startAll, and close their
 * connections with closeAll. The list is built once and never rebuilt.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class AbstractTaskGroup {
    private List<HttpsRequestTask> tasks = new ArrayList<>();
    private KeyStorage listener;
    private PayloadBuilder config;

    public static String getLabel() {
        return StringDecoder.valueOf("5+6)8", 4);
    }

    /**
     * The config and listener are stored before the loop, so a createTask implementation can
     * already read them through getConfig and getListener. createTask runs during this superclass
     * constructor, before any field initializers of the subclass have run.
     */
    public AbstractTaskGroup(MessageQueue queue, Context context, PayloadBuilder config, KeyStorage listener) {
        ServerConfig[] values = ServerConfig.class.getEnumConstants();
        setConfig(config);
        setListener(listener);
        int length = values.length;
        for (int i = 0; i < length; i++) {
            ServerConfig serverConfig = values[i];
            // 关键生成HttpsRequsetTask
            tasks.add(createTask(queue, context, serverConfig));
        }
    }

    public abstract HttpsRequestTask createTask(MessageQueue queue, Context context, ServerConfig serverConfig);

    private final void setConfig(PayloadBuilder config) {
        this.config = config;
    }

    public void setListener(KeyStorage listener) {
        this.listener = listener;
    }

    public KeyStorage getListener() {
        return this.listener;
    }

    public PayloadBuilder getConfig() {
        return this.config;
    }

    public void submitAll(ExecutorService executorService) {
        for (int i = 0; i < this.tasks.size(); i++) {
            executorService.submit(this.tasks.get(i));
        }
    }

    public void startAll() {
        for (int i = 0; i < this.tasks.size(); i++) {
            this.tasks.get(i).setRunning(true);
        }
    }

    public void closeAll() {
        for (int i = 0; i < this.tasks.size(); i++) {
            this.tasks.get(i).closeConnection();
        }
    }

    /**
     * Returns the live internal list, not a copy, so changes made through it affect the tasks that
     * submitAll, startAll and closeAll iterate over.
     */
    public List<HttpsRequestTask> getTasks() {
        return this.tasks;
    }
}
