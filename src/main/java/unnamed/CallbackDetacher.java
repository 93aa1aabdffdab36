/*
 * Removes the owner's broadcast callback from the shared broadcast service's callback collection
 * when applied, then clears the owner's reference; the result, key, version and event arguments
 * are ignored.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;

/**
 * Unregisters the owner's callback.
 */
public class CallbackDetacher implements ItemHandler<AuthorizationSession> {

	public final AuthorizationController owner;

	public CallbackDetacher(AuthorizationController owner) {
		this.owner = owner;
	}

	@Override
	public void apply(AuthorizationSession result, NamedItem key, NamedItem version, StatusEvent operation) {
		if (owner.broadcastCallback != null) {
			//Unregister the callback.
			final BestSignBroadcastUtil broadcastUtil = App.getService(BestSignBroadcastUtil.class);
			final BestSignBroadcastUtil.BestSignCallback callback = owner.broadcastCallback;
			// The removal locks on the service instance itself, so it cannot interleave with other
			// code that synchronizes on the same object.
			synchronized (broadcastUtil) {
				broadcastUtil.callbacks.remove(callback);
			}
			// Clearing the field makes a repeated apply skip the removal entirely.
			owner.broadcastCallback = null;
		}
	}
}
