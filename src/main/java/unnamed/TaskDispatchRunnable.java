/*
 * Runnable that carries a receiver, a payload and an integer type, and on run performs the job
 * that type selects. Type 0 applies a sign-in ResolveAccountResult to a SignInClient. Types 2, 3
 * and 7 run task continuations and forward their outcome. Types 4 to 6 call a completion, failure
 * or success listener, and type 8 runs a Callable into a TaskImpl. Any other type, 1 included,
 * hands an Event to an EventHandler. Each case casts receiver and payload to the types it expects,
 * so the type must match the objects passed. The two constructors take receiver and payload in
 * opposite order.
 */
package unnamed;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import com.fenbevex.bestsignswtoken.ApiException;

import com.google.android.gms.tasks.SuccessContinuation;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.Task;

import android.util.Log;

import com.google.android.gms.common.api.Scope;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class TaskDispatchRunnable implements Runnable {
    public final int type;
    public final Object receiver;
    public final Object payload;

    public TaskDispatchRunnable(Object receiver, Object payload, int type) {
        this.type = type;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0: {
                SignInClient coordinator = (SignInClient) this.receiver;
                ResolveAccountResult response = (ResolveAccountResult) this.payload;
                Objects.requireNonNull(coordinator);
                // The outer ConnectionResult decides the path. A failure is reported as it is; a
                // success goes on to check the account result inside the response.
                ConnectionResult connectionResult = response.connectionResult;
                if (connectionResult.isSuccess()) {
                    AccountAccessorRequest accountResponse = response.accountResponse;
                    ConnectionResult accountResult = accountResponse.sessionInfo;
                    if (!accountResult.isSuccess()) {
                        String description = String.valueOf(accountResult);
                        // The capacity leaves room for the 48-character message prefix plus the
                        // described result.
                        int capacity = description.length() + 48;
                        Log.wtf("SignInCoordinator",
                                new StringBuilder(capacity).append("Sign-in succeeded with resolve account failure: ")
                                .append(description).toString(), new Exception());
                        ((ApiClientManager.GoogleApiManagerCallbacks) coordinator.clientHelper).onConnectionFailed(accountResult);
                        // This path disconnects and returns early, so the code below runs only
                        // when both results succeeded.
                        coordinator.client.disconnect();
                        return;
                    }
                    SignInCallbacks callbacks = coordinator.clientHelper;
                    AccountAccessor accessor = accountResponse.getAccountAccessor();
                    Set<Scope> scopes = coordinator.scopes;
                    ApiClientManager.GoogleApiManagerCallbacks connection = (ApiClientManager.GoogleApiManagerCallbacks) callbacks;
                    Objects.requireNonNull(connection);
                    // Both accessor and scopes must be non-null. They are stored on the connection
                    // even if it is not ready, and getRemoteService runs now only if ready is
                    // already set.
                    if (accessor != null && scopes != null) {
                        connection.accountAccessor = accessor;
                        connection.scopes = scopes;
                        if (connection.ready) {
                            connection.client.getRemoteService(accessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        // A null accessor or scope set is reported as a ConnectionResult with code
                        // 4.
                        connection.onConnectionFailed(new ConnectionResult(4));
                    }
                } else {
                    ((ApiClientManager.GoogleApiManagerCallbacks) coordinator.clientHelper).onConnectionFailed(connectionResult);
                }
                // Every path reaches this disconnect except the early return above, which
                // disconnects on its own, so the client is disconnected after any outcome.
                coordinator.client.disconnect();
                return;
            }
            case 2: {
                ExecutorCompletionListener listener = (ExecutorCompletionListener) this.receiver;
                Task task = (Task) this.payload;
                // A cancelled input task cancels nextTask without running the continuation.
                if (task.isCanceled()) {
                    listener.nextTask.cancel();
                } else {
                    Object result;
                    try {
                        result = listener.continuation.continueWith(task);
                    } catch (ApiException apiException) {
                        // An ApiException whose cause is an Exception is unwrapped, so nextTask
                        // fails with that cause; otherwise the ApiException itself is set.
                        if (apiException.getCause() instanceof Exception) {
                            listener.nextTask.setException((Exception) apiException.getCause());
                            return;
                        }
                        listener.nextTask.setException(apiException);
                        return;
                    } catch (Exception exception) {
                        listener.nextTask.setException(exception);
                        return;
                    }
                    // This line is reached only when continueWith returned normally, so nextTask
                    // gets exactly one outcome.
                    listener.nextTask.setResult(result);
                }
                return;
            }
            case 3: {
                TaskResultForwarder listener = (TaskResultForwarder) this.receiver;
                Task continuationTask;
                try {
                    // Unlike type 2, the input task is passed on even when it is cancelled, and
                    // the continuation must return a Task. ApiException causes are unwrapped the
                    // same way as in type 2.
                    continuationTask = (Task) listener.continuation.continueWith((Task) this.payload);
                } catch (ApiException apiException) {
                    if (apiException.getCause() instanceof Exception) {
                        listener.taskSource.setException((Exception) apiException.getCause());
                        return;
                    }
                    listener.taskSource.setException(apiException);
                    return;
                } catch (Exception exception) {
                    listener.taskSource.setException(exception);
                    return;
                }
                // If the continuation returns null, taskSource fails with a NullPointerException.
                if (continuationTask == null) {
                    NullPointerException exception = new NullPointerException("Continuation returned null");
                    listener.taskSource.setException(exception);
                } else {
                    // listener is attached to the success, failure and completion of the returned
                    // task, and each callback runs on ThreadExecutors.backgroundExecutor.
                    Executor executor = ThreadExecutors.backgroundExecutor;
                    continuationTask.addOnSuccessListener(executor, listener);
                    continuationTask.addOnFailureListener(executor, listener);
                    continuationTask.addOnCompleteListener(executor, listener);
                }
                return;
            }
            case 4: {
                OnCompleteDispatcher callback = (OnCompleteDispatcher) this.receiver;
                // The null check and the listener call both run while holding callback.lock, so a
                // listener seen as non-null is the one that gets called.
                synchronized (callback.lock) {
                    if (callback.listener != null) {
                        callback.listener.onComplete((Task) this.payload);
                    }
                    return;
                }
            }
            case 5: {
                GuardedTaskListener callback = (GuardedTaskListener) this.receiver;
                synchronized (callback.lock) {
                    if (callback.listener != null) {
                        // The failure path passes the task's exception to onFailure; type 6 passes
                        // the task's result to onSuccess in the same way.
                        callback.listener.onFailure(((Task) this.payload).getException());
                    }
                    return;
                }
            }
            case 6: {
                ExecutorListener callback = (ExecutorListener) this.receiver;
                synchronized (callback.lock) {
                    if (callback.listener != null) {
                        callback.listener.onSuccess(((Task) this.payload).getResult());
                    }
                    return;
                }
            }
            case 7: {
                ExecutorContinuationListener listener = (ExecutorContinuationListener) this.receiver;
                Task continuationTask;
                try {
                    SuccessContinuation continuation = listener.continuation;
                    Object result = ((Task) this.payload).getResult();
                    // getResult is read inside the try, so an exception it throws is caught by the
                    // handlers below, just like one thrown by then.
                    continuationTask = ((ResultTaskContinuation) continuation).then(result);
                } catch (ApiException apiException) {
                    if (apiException.getCause() instanceof Exception) {
                        Exception cause = (Exception) apiException.getCause();
                        listener.resultTask.setException(cause);
                        return;
                    }
                    listener.resultTask.setException(apiException);
                    return;
                } catch (CancellationException cancellationException) {
                    listener.resultTask.cancel();
                    return;
                } catch (Exception exception) {
                    listener.resultTask.setException(exception);
                    return;
                }
                if (continuationTask == null) {
                    listener.resultTask.setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                Executor executor = ThreadExecutors.backgroundExecutor;
                continuationTask.addOnSuccessListener(executor, listener);
                continuationTask.addOnFailureListener(executor, listener);
                continuationTask.addOnCompleteListener(executor, listener);
                return;
            }
            // The Callable's return value, null included, becomes the task result, and any
            // Exception it throws becomes the task's exception.
            case 8:
                try {
                    ((TaskImpl) this.payload).setResult(((Callable) this.receiver).call());
                } catch (Exception exception) {
                    ((TaskImpl) this.payload).setException(exception);
                }
                return;
            // Type 1 and every unlisted value land here: the payload is a map entry whose key is
            // the EventHandler to call with the receiver Event.
            default: {
                Map.Entry entry = (Map.Entry) this.payload;
                Event event = (Event) this.receiver;
                ((EventHandler) entry.getKey()).handle(event);
                return;
            }
        }
    }

    /**
     * Sets the same fields as the first constructor, with payload and receiver in swapped
     * parameter positions; tag only selects this overload.
     */
    public TaskDispatchRunnable(Object payload, Object receiver, int type, ConstructorTag tag) {
        this.type = type;
        this.payload = payload;
        this.receiver = receiver;
    }
}
