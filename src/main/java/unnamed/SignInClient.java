/*
 * Drives a remote sign-in client from connection callbacks. Once connected, it asks the client to
 * sign in with itself as the callback. A suspension disconnects the client, failures go to the
 * helper, and sign-in results are posted to the handler as a task. Settings and their scopes come
 * from the constructor, while client and clientHelper must be set before the callbacks fire,
 * because they are dereferenced directly.
 */
package unnamed;

import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.common.ConnectionResult;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class SignInClient extends EmptyRemoteCallback implements GoogleApiClientKit.ConnectionCallbacks, GoogleApiClientKit.ConnectionFailedListener {
	/**
	 * Builder used when none is passed. It is static and mutable, so replacing it changes
	 * instances created afterwards.
	 */
	public static ApiDefinition.ClientBuilder<? extends RemoteSignInClient, SharedInstance> DEFAULT_BUILDER = SignInApi.clientBuilder;

	public final Context context;
	public final Handler handler;
	public final ApiDefinition.ClientBuilder<? extends RemoteSignInClient, SharedInstance> builder;
	public Set<Scope> scopes;
	public ClientSettings settings;
	public RemoteSignInClient client;
	public SignInCallbacks clientHelper;

	public SignInClient(Context context, Handler handler, @NonNull ClientSettings clientSettings) {
		this(context, handler, clientSettings, DEFAULT_BUILDER);
	}

	public SignInClient(Context context, Handler handler, @NonNull ClientSettings clientSettings, ApiDefinition.ClientBuilder<? extends RemoteSignInClient, SharedInstance> builder) {
		this.context = context;
		this.handler = handler;
		ParcelWriter.checkNotNull(clientSettings, "ClientSettings must not be null");
		this.settings = clientSettings;
		this.scopes = clientSettings.scopes;
		this.builder = builder;
	}

	@Override
	public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		((ApiClientManager.GoogleApiManagerCallbacks) this.clientHelper).handleConnectionFailure(connectionResult);
	}

	@Override
	public final void onConnectionSuspended(int n) {
		this.client.disconnect();
	}

	@Override
	public final void onConnected(@Nullable Bundle bundle) {
		this.client.signIn(this);
	}

	@Override
	public final void onResults(ResolveAccountResult resolveAccountResult) {
		// Results are handled later on the handler's thread, not on the calling thread.
		this.handler.post(new TaskDispatchRunnable(this, resolveAccountResult, 0));
	}
}
