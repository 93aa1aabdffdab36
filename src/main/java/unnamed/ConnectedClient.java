/*
 * Base class for clients of a bound service. The constructor passes the context, looper, one
 * shared supervisor, `ApiAvailability.INSTANCE`, the service id, both adapted listeners and the
 * config's client name up to `BaseClient`. It then keeps the config's account and required scope
 * set in public final fields.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Objects;
import java.util.Set;

public abstract class ConnectedClient<T extends IInterface> extends BaseClient<T> implements ApiDefinition.Client, ClientContract.Provider {

    public final Set<Scope> scopes;

    public final Account account;

    public ConnectedClient(Context context, Looper looper, int serviceId, ClientConfig config, GoogleApiClientKit.ConnectionCallbacks connectionCallbacks, GoogleApiClientKit.ConnectionFailedListener connectionFailedListener) {
        // Both listeners are null-checked before they are wrapped. A null callback or failure
        // listener therefore throws NullPointerException with the message "null reference" before
        // the superclass constructor runs.
        super(context, looper, getSupervisor(context), ApiAvailability.INSTANCE, serviceId, new ValueHolder3(requireNonNullRef(connectionCallbacks)), new FailedListenerAdapter(requireNonNullRef(connectionFailedListener)), config.clientName);
        this.account = config.account;
        Set<Scope> requiredScopes = config.requiredScopes;
        for (Scope scope : requiredScopes) {
            if (!requiredScopes.contains(scope)) {
                throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
            }
        }
        this.scopes = requiredScopes;
    }

    // Lazily creates the shared supervisor on first use
    private static ClientSupervisor getSupervisor(Context context) {
        // Checking and assigning under `ClientSupervisor.lock` means several clients built at once
        // on different threads create at most one supervisor. It is built from the application
        // context, not the caller's context.
        synchronized (ClientSupervisor.lock) {
            if (ClientSupervisor.instance == null) {
                ClientSupervisor.instance = new ClientSupervisorImpl(context.getApplicationContext());
            }
        }
        return ClientSupervisor.instance;
    }

    private static <R> R requireNonNullRef(R reference) {
        // Returns the same reference when it is non-null, so it can be used inline in the
        // `super(...)` argument list.
        return Objects.requireNonNull(reference, "null reference");
    }
}
