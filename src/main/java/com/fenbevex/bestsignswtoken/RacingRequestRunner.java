/*
 * Sends the same request to several servers in parallel and returns the first non-null answer.
 * requestFirstSuccess copies the NotificationTask constants and picks them one at a time at random
 * using the shared SecureRandom. For each one it submits a task to a three-thread pool; the task
 * signs the payload and runs a ContextLookupTask against that server. After all servers are
 * submitted, it takes results in the order they finish, then cancels every future and shuts the
 * pool down. The static getters let the anonymous tasks read the runner's context and connection
 * state.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RacingRequestRunner {
    private final Context context;
    private final ConnectionState connectionState;

    public RacingRequestRunner(Context context) {
        this.context = context;
        this.connectionState = ConnectionState.DEFAULT;
    }

    /**
     * Returns a fresh ArrayList, because requestFirstSuccess removes entries from it and the list
     * from Arrays.asList alone would reject remove.
     */
    private final List<NotificationTask> getServers() {
        try {
            return new ArrayList<>(Arrays.asList(NotificationTask.values()));
        } catch (SignRuntimeException e) {
            return null;
        }
    }

    public static ConnectionState getConnectionState(RacingRequestRunner runner) {
        return runner.connectionState;
    }

    public static Context getContext(RacingRequestRunner runner) {
        return runner.context;
    }

    /**
     * This call blocks until a non-null result arrives or three completions have been taken, and
     * it creates and shuts down its own pool each time.
     */
    public final String requestFirstSuccess(final PayloadBuilder payload) {
        String empty = "";
        final ExecutorService executor = Integer.parseInt(empty) != 0 ? null : Executors.newFixedThreadPool(3);
        CompletionService<String> completionService;
        completionService = new ExecutorCompletionService<>(executor);
        List<NotificationTask> servers = Integer.parseInt(empty) != 0 ? null : getServers();
        List<Future<String>> futures = new ArrayList<>(3);
        // Each pass either submits one more server or, once the list is empty, collects results;
        // the loop ends only through that return.
        while (true) {
            if (servers.size() == 0) {
                // This decoded value is returned when no taken completion yields a non-null
                // result.
                String schemeStressParam = StringDecoder.valueOf(empty, -70);
                // Waits for up to three results and keeps the first non-null one
                try {
                    int i = 0;
                    // Only three completions are awaited, so with more than three servers any
                    // later ones are never read and are cancelled in finally.
                    while (i < 3) {
                        try {
                            String result = completionService.take().get();
                            if (result != null) {
                                schemeStressParam = result;
                                break;
                            }
                        } catch (ExecutionException | InterruptedException e) {
                            // a failed request counts like an empty result
                        }
                        i++;
                    }
                } finally {
                    // Runs whether a result was found or take threw; it interrupts tasks still
                    // running and stops the pool from accepting work.
                    Iterator<Future<String>> it = futures.iterator();
                    while (it.hasNext()) {
                        it.next().cancel(true);
                    }
                    executor.shutdown();
                }
                return schemeStressParam;
            } else {
                final String serverName;
                SecureRandom random = RandomGenerator.getInstance().getRandom();
                String empty2 = Integer.parseInt(empty) != 0 ? null : "";
                int randomValue = Integer.parseInt(empty2) != 0 ? 1 : Math.abs(random.nextInt());
                // Reduces the random value modulo the count of servers left, e.g. 17 with 3 left
                // picks index 2.
                int randomNumber = randomValue % (Integer.parseInt(empty2) != 0 ? 1 : servers.size());
                NotificationTask server = servers.get(randomNumber);
                Callable<String> callable = null;
                if (Integer.parseInt(empty2) == 0) {
                    // serverName is final so the anonymous task captures this pass's server rather
                    // than a later one.
                    serverName = server.getName();
                } else {
                    serverName = null;
                }
                if (Integer.parseInt(empty2) == 0) {
                    callable = new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            // Signing runs on a pool thread inside each task, so the payload is
                            // signed once per server.
                            String signedPayload = Integer.parseInt("") != 0 ? null : SignedPayloadBuilder.buildSignedPayload(getContext(RacingRequestRunner.this), payload, new byte[8]);
                            return new ContextLookupTask(getContext(RacingRequestRunner.this), signedPayload, serverName, getConnectionState(RacingRequestRunner.this)).call();
                        }

                    };
                }
                if (Integer.parseInt(empty2) == 0) {
                    futures.add(completionService.submit(callable));
                }
                // Removing by index after submitting ensures no server is chosen twice.
                servers.remove(randomNumber);
            }
        }
    }
}
