/*
 * Handler whose message meanings depend on mode: mode 0 treats the owner as a ClientImpl, and any
 * other mode treats it as an ApiClientImpl. In mode 0, message 1 reconnects when needed and
 * message 2 resumes the client. Otherwise, message 1 runs a queued task and message 2 rethrows an
 * exception. Unknown ids are only logged with a warning.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Objects;

public final class MessageHandler extends LooperHandler {

    public final int mode;
    public final Object owner;

    public MessageHandler(Object owner, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        int what;
        switch(mode) {
            case 0:
                what = message.what;
                switch(what) {
                    case 1:
                        ClientImpl client = (ClientImpl)this.owner;
                        client.lock.lock();
                        try {
                            // The check and the reconnect both run while the client lock is held,
                            // so no other lock holder can change state between them. The finally
                            // block releases the lock even if reconnect throws.
                            if (client.shouldReconnect()) {
                                client.reconnect();
                            }
                        } finally {
                            client.lock.unlock();
                        }
                        break;
                    case 2:
                        ClientImpl.resume((ClientImpl)this.owner);
                        break;
                    default:
                        Log.w("GoogleApiClientImpl", new StringBuilder(31).append("Unknown message id: ").append(what).toString());
                }
                break;
            default:
                what = message.what;
                switch(what) {
                    case 1:
                        BaseTask2 task = (BaseTask2)message.obj;
                        ApiClientImpl stateManager = (ApiClientImpl)this.owner;
                        Objects.requireNonNull(task);
                        stateManager.lock.lock();
                        try {
                            // only run the task if the state it was queued for is still current
                            if (stateManager.state == task.expectedState) {
                                task.execute();
                            }
                        } finally {
                            stateManager.lock.unlock();
                        }
                        break;
                    case 2:
                        // obj must hold a RuntimeException; throwing it here raises it on the
                        // looper thread that dispatches this handler.
                        throw (RuntimeException)message.obj;
                    default:
                        Log.w("GACStateManager", new StringBuilder(31).append("Unknown message id: ").append(what).toString());
                }
                break;
        }
    }
}
