package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.services.DataImportService;
import de.welnezo.finanzassistent.services.ImportTask;

/**
 * Progress and failures of one import task, sent as the refreshStateAction broadcast. Every
 * broadcast carries the task's uid and mode, the "refresh.state" (1 started, 2 progress, 11 task
 * finished, 100 error) and whatever extras were put before it.
 */
public class FailureReporter {
    public final ImportTask task;
    public final Bundle extras = new Bundle();

    public FailureReporter(ImportTask task) {
        this.task = task;
    }

    /** A reporter for one step, sending for the same task as the given one. */
    public FailureReporter(FailureReporter parent) {
        this(parent.task);
    }

    public void putInt(String key, int value) {
        extras.putInt(key, value);
    }

    public void putAttribute(String key, int value) {
        putInt(key, value);
    }

    public void putString(String key, String value) {
        extras.putString(key, value);
    }

    public void putParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
    }

    public void setState(int state) {
        putInt("refresh.state", state);
        send();
    }

    public void setStatus(int state) {
        setState(state);
    }

    /** Marks the next broadcast as an error (state 100) with the given message and code. */
    public void setError(String message, String code, Throwable cause) {
        putInt("refresh.state", 100);
        putString("refresh.error.msg", message);
        putString("refresh.error.code", code);
        if (cause != null) {
            App.logException(cause);
        }
    }

    public void addError(String message, String code, Throwable cause) {
        setError(message, code, cause);
    }

    public void setResult(Object status, Object code, String message) {
        setError(message, code == null ? null : String.valueOf(code), null);
    }

    public void send() {
        Intent intent = new Intent(DataImportService.refreshStateAction);
        if (task != null) {
            intent.putExtra("TASK_UID_KEY", task.uid);
            intent.putExtra("MODE", task.mode);
        }
        intent.putExtras(extras);
        App.context.sendBroadcast(intent);
    }

    public void report() {
        send();
    }

    public void commit() {
        send();
    }

    public void finish() {
        send();
    }
}
