/*
 * Function whose behaviour is chosen by kind. Kind 0 turns a session timeout into a logout
 * broadcast whose dialog texts come from SyncEventService string resources. Every other kind
 * completes the emitter held in target. Both branches ignore the argument and return null.
 */
package unnamed;

import android.content.Intent;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.syncbox.SyncEventService;

import java.util.Objects;
import java.util.regex.Pattern;

public final class ErrorConsumer3 implements ThrowingFunction {

    public final int kind;

    public final Object target;

    /**
     * target must match kind: a SyncEventService for 0 and a RepositoryFactory.Emitter for any
     * other value, or the cast in apply throws ClassCastException.
     */
    public ErrorConsumer3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0: {
                SyncEventService syncEventService = (SyncEventService) target;
                int none = SyncEventService.NONE;
                Objects.requireNonNull(syncEventService);
                int logLevel = LogConfig.level;
                String title;
                String message;
                message = syncEventService.getString(R.string.session_timeout);
                title = syncEventService.getString(R.string.sign_on_failure);
                // Receivers must use this action string and the two extra keys below to read the
                // dialog message and title.
                Intent intent = new Intent("SyncEventService.INTENT_FILTER_LOGOUT_ACTION");
                intent.putExtra("EXTRA_DIALOG_MESSAGE", message);
                intent.putExtra("EXTRA_DIALOG_TITLE", title);
                App.f.sendBroadcast(intent);
                return null;
            }
            default: {
                CompletionEmitter handle = (CompletionEmitter) target;
                Pattern pattern = StringUtils3.PATTERN;
                RepositoryFactory.Emitter emitter = (RepositoryFactory.Emitter) handle;
                // Completes only an emitter that is not yet disposed, so a cancelled subscriber
                // gets no completion.
                if (!emitter.isDisposed()) {
                    emitter.complete();
                    return null;
                }
                return null;
            }
        }
    }
}
