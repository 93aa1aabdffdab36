/*
 * Runs one submitted controller as a background job of its ImportTask.
 */
package de.welnezo.finanzassistent.services;

import unnamed.BaseImportController;

public class TaskItemJob extends ImportTask.TaskJob {
    public final BaseImportController task;
    public final ImportTask owner;

    public TaskItemJob(ImportTask task, BaseImportController task1, String name) {
        task.super();
        this.owner = task;
        this.task = task1;
    }

    @Override
    public void execute() {
        // A cancelled owner skips the controller; run still removes the job.
        if (!owner.cancelled) {
            task.execute();
        }
        owner.finishIfDone(false);
    }

}
