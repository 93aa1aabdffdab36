package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.Objects;

/**
 * Runs one of three tasks picked by kind. target must be of the type that kind casts to.
 */
public final class TaskRunnable implements Runnable {
  public final int kind;
  public final Object target;

  public TaskRunnable(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        ConnectionOwner connectionOwner = (ConnectionOwner) target;
        OwnerHandle handle = connectionOwner.handle;
        Context context = connectionOwner.context;
        Objects.requireNonNull(handle);
        // getAndSet(true) on the shared flag lets the cancel happen at most once while the flag
        // stays set.
        if (!PlayServicesNotifications.notificationCancelled.getAndSet(true)) {
          try {
            NotificationManager notificationManager =
                (NotificationManager) context.getSystemService("notification");
            if (notificationManager == null) {
              break;
            }
            notificationManager.cancel(10436);
            break;
          } catch (SecurityException unused) {
            break;
          }
        }
        break;
      case 1:
        SignInCallbacks callbacks = ((SignInClient) target).clientHelper;
        ConnectionResult outcome = new ConnectionResult(4);
        ((ApiClientManager.GoogleApiManagerCallbacks) callbacks).onConnectionFailed(outcome);
        break;
      default:
        ContinuationListener continuationListener = (ContinuationListener) target;
        // Checking and cancelling under the listener's lock keeps source from changing in between.
        synchronized (continuationListener.lock) {
          if (continuationListener.source != null) {
            continuationListener.source.onComplete();
          }
        }
    }
  }
}
