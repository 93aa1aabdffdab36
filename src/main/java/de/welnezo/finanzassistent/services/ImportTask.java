/*
 * Tracks one service request from start to completion: controllers given to submitTask run as
 * background jobs, and API requests are registered while they run so cancel can reach them. Shared
 * state is guarded by the owning DataImportService object as lock, the same lock onStartCommand
 * holds while setting the task up. finishIfDone ends the task once no job or request is active, or
 * immediately on cancel; it runs the completion callbacks once, sets progress state 11 and hands
 * the task to onTaskFinished.
 */
package de.welnezo.finanzassistent.services;

import android.content.Intent;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AmountParseException;
import unnamed.BaseImportController;
import unnamed.FailureReporter;
import unnamed.LoginSessionManager2;
import unnamed.StatusResponse;
import unnamed.TaskExecutor3;

public final class ImportTask {

    public final int uid;
    public final String mode;

    /**
     * Jobs queued or running; without a cancel the task cannot finish while this is non-empty.
     */
    public final Set<TaskJob> activeJobs = new HashSet<>();
    public final DataImportService service;
    public final Intent intent;
    public final Set<LoginSessionManager2.ApiRequest> registeredListeners = new HashSet<>();
    public final Set<BaseImportController> pendingTasks = new HashSet<>();
    /**
     * cancelled blocks new work; finished makes sure completion happens only once.
     */
    public volatile boolean cancelled = false;
    public volatile boolean finished = false;
    public final FailureReporter progress;
    public final List<CompletionCallback> completionCallbacks;
    public final List<ImportError> errors;

    public ImportTask(DataImportService service, Intent intent) {
        this.service = service;
        this.intent = intent;
        this.mode = intent.getStringExtra("MODE");
        this.uid = intent.getIntExtra("TASK_UID_KEY", 0);
        this.progress = new FailureReporter(this);
        this.completionCallbacks = new ArrayList<>();
        this.errors = new ArrayList<>();
    }

    public void addCompletionCallback(CompletionCallback callback) {
        synchronized (service) {
            completionCallbacks.add(callback);
        }
    }

    public void submitTask(BaseImportController task) {
        final String name = task.getClass().getSimpleName();
        // After cancel or finish no new work starts, but the finish check still runs so the task can end.
        TaskJob job;
        synchronized (service) {
            if (cancelled || finished) {
                finishIfDone(false);
                return;
            }
            pendingTasks.add(task);
            App.getTaskRegistry().register(task);
            job = new TaskItemJob(this, task, name);
            // The job joins activeJobs before it is scheduled, so a finish check on another thread
            // cannot end the task before the job has run.
            activeJobs.add(job);
        }
        App.runInBackground(job);
    }

    public void execute(BaseImportController task) {
        submitTask(task);
    }

    public void addTask(BaseImportController task) {
        submitTask(task);
    }

    public void runTask(BaseImportController task) {
        submitTask(task);
    }

    public void addTask(CompletionCallback callback) {
        addCompletionCallback(callback);
    }

    public void post(CompletionCallback callback) {
        addCompletionCallback(callback);
    }

    /** Ends this controller's part: the task finishes once nothing else is active. */
    public void finish() {
        finishIfDone(false);
    }

    public void cancel() {
        synchronized (service) {
            cancelled = true;
            // Iterates a copy, so the loop is unaffected if the set changes during a cancel
            // callback.
            Set<LoginSessionManager2.ApiRequest> listeners = new HashSet<>(registeredListeners);
            for (LoginSessionManager2.ApiRequest callback : listeners) {
                callback.cancel(false);
            }
            // wantCancel true finishes at once even with jobs still running; their later finish
            // checks return early because finished is set.
            finishIfDone(true);
        }
    }

    public void enqueueJob(Runnable job) {
        // The argument must be a TaskJob or the cast throws; it is then tracked like a submitted
        // job but run on TaskExecutor3.
        TaskJob taskJob = (TaskJob) job;
        synchronized (service) {
            activeJobs.add(taskJob);
        }
        App.get(TaskExecutor3.class).execute(taskJob);
    }

    public <T extends LoginSessionManager2.ApiRequest> T registerListener(T listener) {
        synchronized (service) {
            registeredListeners.add(listener);
            return listener;
        }
    }

    public void unregisterListener(LoginSessionManager2.ApiRequest subscription) {
        synchronized (service) {
            registeredListeners.remove(subscription);
            finishIfDone(false);
        }
    }

    /** Runs the request on this thread, registered for as long as it runs, so that a cancel reaches it. */
    public <T extends StatusResponse> T execute(LoginSessionManager2.ApiRequest<T> request) throws AmountParseException {
        registerListener(request);
        try {
            return request.execute();
        } finally {
            unregisterListener(request);
        }
    }

    public void remove(LoginSessionManager2.ApiRequest request) {
        unregisterListener(request);
    }

    public void finishRequest(LoginSessionManager2.ApiRequest request) {
        unregisterListener(request);
    }

    public void finishIfDone(boolean wantCancel) {
        synchronized (service) {
            // Without a cancel, the task ends only when no job and no registered request remain.
            if (!wantCancel && (activeJobs.size() != 0 || registeredListeners.size() > 0)) {
                // More to wait for...
                return;
            }
            if (finished) {
                return;
            }
            finished = true;
            for (BaseImportController task : pendingTasks) {
                App.getTaskRegistry().unregister(task);
            }
            // A callback that throws stops the remaining callbacks; the error is reported and
            // completion still goes on.
            if (!completionCallbacks.isEmpty()) {
                try {
                    for (CompletionCallback callback : completionCallbacks) {
                        callback.onComplete(this);
                    }
                } catch (Exception ex) {
                    progress.addError(service.getString(R.string.data_load_error_callback), null, ex);
                    progress.report();
                }
            }
            progress.setState(11);
            // Called last, so the service keeps counting the task as live until its callbacks and
            // the final state are done.
            service.onTaskFinished(this);
        }
    }

    public abstract class TaskJob implements Runnable {

        @Override
        public void run() {
            try {
                execute();
            } finally {
                // Runs even if execute throws, so a failing job is removed and cannot keep the
                // task open.
                synchronized (service) {
                    activeJobs.remove(this);
                    finishIfDone(false);
                }
            }
        }

        public abstract void execute();

    }

    public interface CompletionCallback {

        void onComplete(ImportTask task);

    }

}
