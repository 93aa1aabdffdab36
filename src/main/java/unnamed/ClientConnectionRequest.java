/*
 * Hands an already-built client to the API manager as a connectable API. The constructor stores
 * the client, listener holder, settings and sign-in builder, then posts itself to the shared
 * manager handler under message code 7. When the manager later calls createClient, the given
 * connection listener is stored in the shared holder and the same prebuilt client is returned.
 * createSignInClient builds a new sign-in client from the stored settings and builder.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ClientConnectionRequest<O extends ApiSpec.Options>
extends ApiClientBase<O> {
    public final ApiSpec.Client client;
    public final ClientListenerHolder callbacks;
    public final ClientConfig clientSettings;
    public final ApiSpec.ClientBuilder<? extends SignInHandler, SignInConfig> clientBuilder;

    public ClientConnectionRequest(Context context, ApiSpec<O> api, Looper looper, ApiSpec.Client client, ClientListenerHolder callbacks, ClientConfig clientSettings, ApiSpec.ClientBuilder<? extends SignInHandler, SignInConfig> clientBuilder) {
        super(context, api, looper);
        this.client = client;
        this.callbacks = callbacks;
        this.clientSettings = clientSettings;
        this.clientBuilder = clientBuilder;
        Handler handler = ApiManager.handler;
        // The fields are assigned before the message is posted, so whoever handles the message
        // sees a fully set request.
        handler.sendMessage(handler.obtainMessage(7, this));
    }

    @Override
    public final ApiSpec.Client createClient(Looper looper, ApiConnection.Listener<O> clientCallback) {
        // The looper argument is unused; each call replaces the holder's listener and returns the
        // same client instance.
        this.callbacks.listener = clientCallback;
        return this.client;
    }

    @Override
    public final SignInClient createSignInClient(Context context, Handler handler) {
        return new SignInClient(context, handler, this.clientSettings, this.clientBuilder);
    }
}
