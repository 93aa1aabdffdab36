/*
 * Wraps an ApiClient as an UnsupportedStub for connectionless use: calls are forwarded to the
 * wrapped client, and its looper is exposed, while the superclass gets a message saying other
 * methods are unsupported.
 */
package unnamed;

import android.os.Looper;

public final class ConnectionlessApiClient<O extends ApiDefinition.Options> extends UnsupportedStub {

	public final ApiClient<O> apiClient;

	public ConnectionlessApiClient(ApiClient<O> apiClient) {
		super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");

		this.apiClient = apiClient;
	}

	@Override
	public final <A extends ApiDefinition.Client, R extends ApiResult, T extends com.google.android.gms.common.api.internal.a<R, A>> T enqueue(T call) {
		// Passes 0 as the first argument and returns the same call object it received.
		apiClient.enqueueCall(0, call);
		return call;
	}

	@Override
	public final Looper getLooper() {
		return apiClient.looper;
	}
}
