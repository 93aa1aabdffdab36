/*
 * Relays an account-resolution result to the owner's API client handler as message 1 carrying a
 * PendingResult. The owner is held only weakly, so once it has been collected the callback does
 * nothing.
 */
package unnamed;

import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakMessageCallback extends EmptyRemoteCallback {
  public final WeakReference<ConnectionOwner> targetRef;

  public WeakMessageCallback(ConnectionOwner owner) {
    WeakReference<ConnectionOwner> weakReference = new WeakReference<>(owner);
    this.targetRef = weakReference;
  }

  @Override
  public final void onResult(ResolveAccountResult status) {
    ConnectionOwner target = this.targetRef.get();
    if (target == null) {
      return;
    }
    ApiClientImpl client = target.apiClient;
    Object pendingResult = new PendingResult(target, target, status);
    Message message = client.handler.obtainMessage(1, pendingResult);
    client.handler.sendMessage(message);
  }
}
