/*
 * When onStatusResult is called, the status and its place data are wrapped together in a
 * StatusResult and passed to the result holder.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusResultCallback extends StatusCallbackBase {

	public final ApiResults.ResultHolder resultHolder;

	public StatusResultCallback(ApiResults.ResultHolder batchResult) {
		resultHolder = batchResult;
	}

	@Override
	public final void onStatusResult(final Status status, final PlaceData place) {
		resultHolder.setResult(new ApiResults.StatusResult(status, place));
	}
}
