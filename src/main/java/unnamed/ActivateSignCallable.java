/*
 * Sends one signed JSON request to the "bestsign/activate" endpoint and returns the parsed reply
 * once its status has been checked. The endpoint URL and session token come from the stored
 * LoginSessionManager2. The request carries user, token, login type, device and method parameters.
 * Three header maps from a fresh SignedHeaderProvider are merged in, and the request runs through
 * the PinnedHttpTransport service looked up via App. All inputs are captured at construction, so
 * call() can run later on any executor.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;

import java.util.Map;
import java.util.concurrent.Callable;

public final class ActivateSignCallable implements Callable<BestSignInfoResponse> {

  public final UserId session;
  public final String deviceId;
  public final String method;
  public final String body;
  public final LoginSessionManager2 endpoints;

  public ActivateSignCallable(UserId session,
                              String deviceId,
                              String method,
                              String body,
                              LoginSessionManager2 endpoints) {
    this.session = session;
    this.deviceId = deviceId;
    this.method = method;
    this.body = body;
    this.endpoints = endpoints;
  }

  @Override
  public BestSignInfoResponse call() throws AmountParseException {
    UserId userId = session;
    String deviceid = deviceId;
    String method = this.method;
    String body = this.body;
    LoginSessionManager2 endpoints = this.endpoints;
    SignedHeaderProvider signatureHeaders = new SignedHeaderProvider();
    HttpRequest.Builder builder = HttpRequest.builder();
    builder.endpoint = endpoints.buildApiUrl("bestsign/activate");
    builder.param("userid", userId.userId);
    // The token is obtained when call() runs, not when the callable is built, so a delayed call
    // uses whatever token is current then.
    builder.param("sessionToken", endpoints.ensureSessionToken(userId));
    builder.param("loginType", RequestParams.loginTypeName(userId.type));
    builder.param("authorizationDeviceId", deviceid);
    builder.param("authorizationMethod", method);
    Map<String, String> sessionHeaders = signatureHeaders.sessionHeaders();
    // The maps are merged in order session, signature, common; on a shared key the later putAll
    // wins, and the interface-version header put afterwards overrides all three.
    builder.headers.putAll(sessionHeaders);
    Map<String, String> deviceHeaders = signatureHeaders.signatureHeaders();
    builder.headers.putAll(deviceHeaders);
    Map<String, String> clientHeaders = signatureHeaders.commonHeaders();
    builder.headers.putAll(clientHeaders);
    builder.headers.put("x-interface-version", "6");
    builder.body = new JsonRequestBody(new BestSignInfoRequest(body), "UTF-8");
    builder.responseParser = new JsonResponseParser<>(BestSignInfoResponse.class);
    builder.signed = true;
    HttpRequest request = builder.build();
    // The cast relies on the JsonResponseParser set above, which was given
    // BestSignInfoResponse.class as its target type.
    BestSignInfoResponse response = (BestSignInfoResponse) App.getService(PinnedHttpTransport.class).execute(request).data;
    // The reply is passed to checkStatus before it is returned, so callers only see a response
    // that has been through that check.
    response.checkStatus();
    return response;
  }
}
