/*
 * Contract for a connection to remote client APIs: connect and disconnect, query the state, queue
 * or run API calls, and receive connection callbacks, including failures tagged with the API and
 * whether it was optional.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ClientConnection {
	void disconnect();

	void onConnectionFailed(@NonNull ConnectionResult result, ApiDefinition<?> api, boolean optional);

	void connect();

	<A extends ApiDefinition.Client, T extends com.google.android.gms.common.api.internal.a<? extends ApiResult, A>> T enqueue(@NonNull T call);

	<A extends ApiDefinition.Client, R extends ApiResult, T extends com.google.android.gms.common.api.internal.a<R, A>> T execute(@NonNull T call);

	boolean isConnected();

	void onConnected(@Nullable Bundle connectionHint);

	void onConnectionSuspended(int cause);
}
