/*
 * Base for API replies that carry a status object: code "0" means success and "2" an expired
 * session. checkStatus broadcasts the session expiry and throws AmountParseException for any
 * non-success code, so an expired session does both.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import android.content.Intent;

import de.welnezo.finanzassistent.core.App;

public class StatusResponse implements ApiResponse {

	@JsonProperty("status")
	public ErrorInfo status = new ErrorInfo();
	
	public StatusResponse() {
	}

	@Override
	public boolean isSessionExpired() {
		return status != null && "2".equals(status.getCode());
	}
	
	public void checkStatus() throws AmountParseException {
		if(isSessionExpired()) {
			// the broadcast of LoginActivity.sendSessionExpiredBroadcast(true)
			App.app.sendBroadcast(new Intent("LoginActivity.INTENT_FILTER_ACTION").putExtra("LoginActivity.ARG_INTENT_SESSION_EXPIRED", true));
		}
		if (!isSuccess()) {
			throw new AmountParseException(status.getCode(), getMessage());
		}
	}

	public String getMessage() {
		return status != null ? status.getMessage() : null;
	}

	public boolean isSuccess() {
		// A null status counts as failure.
		return status != null && status.getCode().equals("0");
	}
}
