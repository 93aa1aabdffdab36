package unnamed;

import de.welnezo.finanzassistent.core.App;

import java.util.concurrent.Callable;

/**
 * The four calls of LoginSessionManager2 that carry two values of the user's: the mTAN that activates
 * a BestSign registration (BankDetailsRequest, mode 0: bestsign/mtan), the BestSign registration
 * (SecurityListRequest, mode 1: bestsign/register), the mTAN of a two-factor log-in
 * (AccountLookupRequest, mode 2: sca/mtan) and the push consent (SyncLoginRequest, mode 3:
 * gammapush/consent). The mTAN calls send the registration's or log-in's info in the body.
 */
public final class CredentialRequestTask implements Callable {
    public final int mode;
    public final UserId userId;
    public final Object first;
    public final Object second;
    public final LoginSessionManager2 sessionManager;

    public CredentialRequestTask(UserId userId, Boolean consent, String secretKey, LoginSessionManager2 sessionManager) {
        this(userId, consent, secretKey, sessionManager, 3);
    }

    public CredentialRequestTask(UserId userId, Object first, Object second, LoginSessionManager2 sessionManager, int mode) {
        this.mode = mode;
        this.userId = userId;
        this.first = first;
        this.second = second;
        this.sessionManager = sessionManager;
    }

    @Override
    public Object call() throws AmountParseException {
        HeaderProvider headers = new HeaderProvider();
        HttpRequest.Builder builder = HttpRequest.builder();
        builder.addParameter("userid", userId.userId);
        builder.addParameter("sessionToken", sessionManager.ensureSessionToken(userId));
        builder.addParameter("loginType", RequestParams.loginTypeName(userId.type));
        builder.headers.putAll(headers.commonHeaders());
        builder.headers.putAll(headers.authHeaders());
        builder.headers.putAll(headers.sessionHeaders());
        builder.headers.put("x-interface-version", "6");
        builder.sessionRequired = true;
        switch (mode) {
            case 0:
                builder.url = sessionManager.buildApiUrl("bestsign/mtan");
                builder.addParameter("mtan", (String) first);
                builder.body = new JsonRequestBody(new BestSignInfoRequest((String) second), "UTF-8");
                builder.responseType = new ResponseType<>(DeviceInfoPayload.class);
                break;
            case 1:
                builder.url = sessionManager.buildApiUrl("bestsign/register");
                builder.addParameter("registrationId", (String) first);
                builder.addParameter("userName", (String) second);
                builder.responseType = new ResponseType<>(BestSignRegister.class);
                break;
            case 2:
                builder.url = sessionManager.buildApiUrl("sca/mtan");
                builder.addParameter("mtan", (String) first);
                builder.body = new JsonRequestBody(new BestSignInfoRequest((String) second), "UTF-8");
                builder.responseType = new ResponseType<>(JSONScaLoginResponse.class);
                break;
            default: {
                builder.url = sessionManager.buildApiUrl("gammapush/consent");
                builder.body = new JsonRequestBody(new GammaConsentRequest((Boolean) first, (String) second), "UTF-8");
                builder.responseType = new ResponseType<>(GammaConsentResponse.class);
                HttpResponse response = App.get(PinnedHttpTransport.class).execute(builder.build());
                return new AsyncResult<>(response.statusCode, (GammaConsentResponse) response.body);
            }
        }
        StatusResponse body = (StatusResponse) App.get(PinnedHttpTransport.class).execute(builder.build()).body;
        body.checkStatus();
        if (body instanceof JSONScaLoginResponse) {
            // the two-factor log-in goes on under the session token the answer names
            LoginSessionManager2.SessionEntry entry = sessionManager.sessions.get(userId);
            if (entry != null) {
                entry.token = ((JSONScaLoginResponse) body).getToken();
            }
        }
        return body;
    }
}
