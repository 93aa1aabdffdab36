/*
 * Wraps each status and payload it receives into a StatusResult and sets that as the result of the
 * call it holds.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusResultCallback2 extends StatusCallbackBase {

    public final ApiResults.Call resultCall;

    public StatusResultCallback2(ApiResults.Call call) {
        this.resultCall = call;
    }

    @Override
    public final void onResult(Status status, ResultPayload payload) {
        this.resultCall.setResult(new ApiResults.StatusResult(status, payload));
    }
}
