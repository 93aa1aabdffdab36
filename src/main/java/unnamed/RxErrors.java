/*
 * Helpers for RxJava error routing. createScheduler builds a Scheduler from a Callable and rejects
 * a null result. reportUnhandledError prints an error and hands it to the current thread's
 * uncaught-exception handler. onError only forwards to reportUnhandledError.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class RxErrors {

  public static Scheduler createScheduler(Callable<Scheduler> supplier) {
    try {
      // A null result raises NullPointerException with this message, and the catch below handles
      // it like any other Throwable.
      return Objects.requireNonNull(supplier.call(), "Scheduler Callable result can't be null");
    } catch (Throwable ex) {
      // wrapOrThrow throws an Error directly and otherwise yields an unchecked exception, so the
      // caller always gets an unchecked throw.
      throw ExceptionHelper.wrapOrThrow(ex);
    }
  }

  public static void reportUnhandledError(Throwable error) {
    // A null error becomes a NullPointerException, so the handler always receives a Throwable. For
    // example, an IOException is wrapped, but an IllegalArgumentException passes through
    // unchanged.
    if (error == null) {
      error = new NullPointerException(
              "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
    } else if (!(error instanceof MissingBackpressureException
            || error instanceof ProtocolViolationException
            || error instanceof IllegalStateException
            || error instanceof NullPointerException
            || error instanceof IllegalArgumentException
            || error instanceof CompositeException))
    {
      // errors of unknown kind are wrapped before they reach the thread's handler
      error = new UndeliverableException(error);
    }
    error.printStackTrace();
    Thread t = Thread.currentThread();
    // If the thread has no handler of its own, getUncaughtExceptionHandler returns its thread
    // group, so the call still has a target while the thread is alive.
    t.getUncaughtExceptionHandler().uncaughtException(t, error);
  }

  public static void onError(Throwable error) {
    reportUnhandledError(error);
  }
}
