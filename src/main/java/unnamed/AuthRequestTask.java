/*
 * Performs one authentication HTTP call as a Callable, chosen by mode: modes 0 to 5 cast argument
 * to a String, while any other mode treats it as an EncryptedString password. Every mode builds an
 * HttpRequest for a path from sessionManager.buildApiUrl, adds the common, auth and session
 * headers plus interface version 6, and executes it through the PinnedHttpTransport taken from
 * App. Modes 2, 3, 4 and the default then update shared state, including the manager's sessions
 * map and app-wide stores such as AccountImportState. Modes 2 and 3 throw
 * ScaLoginWrongCredentialsException carrying the status code and message when hasError reports an
 * error.
 */
package unnamed;

import android.os.SystemClock;

import de.welnezo.finanzassistent.core.App;

import java.util.Date;
import java.util.concurrent.Callable;

public final class AuthRequestTask
        implements Callable {
    public final int mode;
    public final UserId userId;
    public final Object argument;
    public final LoginSessionManager2 sessionManager;

    public AuthRequestTask(UserId userId, Object argument, LoginSessionManager2 sessionManager, int mode) {
        super();
        this.mode = mode;
        this.userId = userId;
        this.argument = argument;
        this.sessionManager = sessionManager;
    }

    @Override   // java.util.concurrent.Callable
    public final Object call() throws ScaLoginWrongCredentialsException {
        switch (this.mode) {
            // Mode 0 sends the info string as a JSON body to the delete path, with user id,
            // session token and login type as parameters. It returns the response body without
            // calling checkStatus.
            case 0:
            {
                UserId userId = this.userId;
                String info = (String) this.argument;
                LoginSessionManager2 manager = this.sessionManager;
                HeaderProvider commonHeaders = new HeaderProvider();
                HttpRequest.Builder builder = HttpRequest.builder();
                builder.url = manager.buildApiUrl("bestsign/delete");
                builder.addParameter("userid", userId.userId);
                builder.addParameter("sessionToken", manager.ensureSessionToken(userId));
                builder.addParameter("loginType", RequestParams.loginTypeName(userId.type));
                builder.body = new JsonRequestBody(new BestSignInfoRequest(info), "UTF-8");
                // Headers are merged in this order, so a key in authHeaders replaces the same key
                // from commonHeaders, and sessionHeaders replaces both. The explicit interface
                // version, put last, wins over all of them.
                builder.headers.putAll(commonHeaders.commonHeaders());
                builder.headers.putAll(commonHeaders.authHeaders());
                builder.headers.putAll(commonHeaders.sessionHeaders());
                builder.headers.put("x-interface-version", "6");
                builder.responseType = new ResponseType<>(BestSignInfoResponse.class);
                // sessionRequired is set in every mode that sends a session token; the two login
                // modes leave it unset.
                builder.sessionRequired = true;
                HttpRequest request = builder.build();
                return (BestSignInfoResponse) App.get(PinnedHttpTransport.class).execute(request).body;
            }
            // Mode 1 is the cancel call. It sends no user id parameter at all, only the token and
            // login type, and the response passes through checkStatus before being returned.
            case 1:
            {
                UserId userId = this.userId;
                String info = (String) this.argument;
                LoginSessionManager2 manager = this.sessionManager;
                HeaderProvider commonHeaders = new HeaderProvider();
                HttpRequest.Builder builder = HttpRequest.builder();
                builder.url = manager.buildApiUrl("sca/cancel");
                builder.addParameter("sessionToken", manager.ensureSessionToken(userId));
                builder.addParameter("loginType", RequestParams.loginTypeName(userId.type));
                builder.body = new JsonRequestBody(new BestSignInfoRequest(info), "UTF-8");
                builder.headers.putAll(commonHeaders.commonHeaders());
                builder.headers.putAll(commonHeaders.authHeaders());
                builder.headers.putAll(commonHeaders.sessionHeaders());
                builder.headers.put("x-interface-version", "6");
                builder.responseType = new ResponseType<>(LogoutData.class);
                builder.sessionRequired = true;
                HttpRequest request = builder.build();
                StatusResponse result = (LogoutData) App.get(PinnedHttpTransport.class).execute(request).body;
                result.checkStatus();
                return result;
            }
            // Mode 2 is a login that uses the device id from argument instead of a password.
            case 2:
            {
                UserId postbankId = this.userId;
                String deviceId = (String) this.argument;
                LoginSessionManager2 manager = this.sessionManager;
                // Pending import settings are cleared before the request is sent, so they are gone
                // even if this login then fails.
                App.get(ImportSettingsService.class).clearPending();
                HeaderProvider commonHeaders = new HeaderProvider();
                HttpRequest.Builder builder = HttpRequest.builder();
                builder.url = manager.buildApiUrl("sca/login");
                builder.addParameter("postbankid", postbankId.userId);
                builder.addParameter("authorizationDeviceId", deviceId);
                builder.headers.putAll(commonHeaders.commonHeaders());
                builder.headers.putAll(commonHeaders.authHeaders());
                builder.headers.putAll(commonHeaders.sessionHeaders());
                builder.headers.put("x-interface-version", "6");
                builder.responseType = new ResponseType<>(JSONScaLoginResponse.class);
                HttpRequest request = builder.build();
                HttpResponse response = App.get(PinnedHttpTransport.class).execute(request);
                JSONScaLoginResponse body = (JSONScaLoginResponse) response.body;
                body.checkStatus();
                // A reported error throws before anything is saved, so a failed login leaves the
                // import state, the hashed id and the session token untouched.
                if (body.hasError()) {
                    throw new ScaLoginWrongCredentialsException(body.status.getCode(), body.status.getMessage());
                }
                // The saved id keeps the requested user id but takes its type from the login type
                // name in the response, so it can differ from postbankId.type.
                App.get(AccountImportState.class).save(new UserId(postbankId.userId, UserId.UserIdType.fromName(body.getLoginType())));
                String hashUserId = response.getHeader("x-user-hashed-id");
                // A missing x-user-hashed-id header is only tracked as an event with the requested
                // type name; the login still goes on.
                if (hashUserId == null) {
                    EventTracker.getInstance().trackEvent("error-missing-hash-user", postbankId.type.typeName);
                    int level = LogConfig.level;
                } else {
                    App.get(HashedUserStore.class).store(hashUserId);
                }

                // This is a get-or-create on the sessions map, keyed by the id as requested, so
                // the new token is stored even for a user with no prior entry.
                LoginSessionManager2.SessionEntry entry = manager.sessions.get(postbankId);
                if (entry == null) {
                    entry = new LoginSessionManager2.SessionEntry();
                    manager.sessions.put(postbankId, entry);
                }
                entry.token = body.getToken();

                Date timestamp = body.status.getDate();
                // The last date is only overwritten when the response status carries one.
                if (timestamp != null) {
                    App.get(DateHolder.class).setLast(timestamp);
                }
                return body;
            }
            // Mode 3 is the login-state call with the info body. After the same error check and id
            // save as mode 2, it stores the token under userId and does not touch the hashed id.
            case 3:
            {
                UserId userId = this.userId;
                String info = (String) this.argument;
                LoginSessionManager2 manager = this.sessionManager;
                HeaderProvider commonHeaders = new HeaderProvider();
                HttpRequest.Builder builder = HttpRequest.builder();
                builder.url = manager.buildApiUrl("sca/loginstate");
                builder.addParameter("userid", userId.userId);
                builder.addParameter("sessionToken", manager.ensureSessionToken(userId));
                builder.addParameter("loginType", RequestParams.loginTypeName(userId.type));
                builder.body = new JsonRequestBody(new BestSignInfoRequest(info), "UTF-8");
                builder.headers.putAll(commonHeaders.commonHeaders());
                builder.headers.putAll(commonHeaders.authHeaders());
                builder.headers.putAll(commonHeaders.sessionHeaders());
                builder.headers.put("x-interface-version", "6");
                builder.responseType = new ResponseType<>(JSONScaLoginResponse.class);
                builder.sessionRequired = true;
                HttpRequest request = builder.build();
                JSONScaLoginResponse body = (JSONScaLoginResponse) App.get(PinnedHttpTransport.class).execute(request).body;
                body.checkStatus();
                if (body.hasError()) {
                    throw new ScaLoginWrongCredentialsException(body.status.getCode(), body.status.getMessage());
                }
                App.get(AccountImportState.class).save(new UserId(userId.userId, UserId.UserIdType.fromName(body.getLoginType())));
                LoginSessionManager2.SessionEntry sessionEntry = manager.sessions.get(userId);
                if (sessionEntry == null) {
                    sessionEntry = new LoginSessionManager2.SessionEntry();
                    manager.sessions.put(userId, sessionEntry);
                }
                sessionEntry.token = body.getToken();

                if (body.getLogin() != null && body.getLogin().equalsIgnoreCase("")) {
                    App.get(DateHolder.class).setLast(body.status.getDate());
                    App.setLoggedIn(true);
                }

                // This runs on every successful mode 3 call. It sets blockedUntil to the current
                // elapsedRealtime, a boot-relative clock that wall-clock changes do not move.
                manager.blockedUntil = SystemClock.elapsedRealtime();
                return body;
            }
            // Mode 4 is the promote-state call. There is no hasError check here, so an error flag
            // in the body alone does not throw before the id and token are saved.
            case 4:
            {
                UserId userId = this.userId;
                String info = (String) this.argument;
                LoginSessionManager2 manager = this.sessionManager;
                HeaderProvider commonHeaders = new HeaderProvider();
                HttpRequest.Builder builder = HttpRequest.builder();
                builder.url = manager.buildApiUrl("sca/promotestate");
                builder.addParameter("userid", userId.userId);
                builder.addParameter("sessionToken", manager.ensureSessionToken(userId));
                builder.addParameter("loginType", RequestParams.loginTypeName(userId.type));
                builder.body = new JsonRequestBody(new BestSignInfoRequest(info), "UTF-8");
                builder.headers.putAll(commonHeaders.commonHeaders());
                builder.headers.putAll(commonHeaders.authHeaders());
                builder.headers.putAll(commonHeaders.sessionHeaders());
                builder.headers.put("x-interface-version", "6");
                builder.responseType = new ResponseType<>(JSONScaLoginResponse.class);
                builder.sessionRequired = true;
                HttpRequest request = builder.build();
                JSONScaLoginResponse body = (JSONScaLoginResponse) App.get(PinnedHttpTransport.class).execute(request).body;
                body.checkStatus();
                App.get(AccountImportState.class).save(new UserId(userId.userId, UserId.UserIdType.fromName(body.getLoginType())));
                LoginSessionManager2.SessionEntry entry = manager.sessions.get(userId);
                if (entry == null) {
                    entry = new LoginSessionManager2.SessionEntry();
                    manager.sessions.put(userId, entry);
                }
                entry.token = body.getToken();

                if (body.getLogin() != null && body.getLogin().equals("")) {
                    manager.blockedUntil = SystemClock.elapsedRealtime();
                }
                return body;
            }
            // Mode 5 is the registration-status query; it returns the body after checkStatus
            // without changing any shared state.
            case 5:
            {
                UserId userId = this.userId;
                String info = (String) this.argument;
                LoginSessionManager2 manager = this.sessionManager;
                HeaderProvider commonHeaders = new HeaderProvider();
                HttpRequest.Builder builder = HttpRequest.builder();
                builder.url = manager.buildApiUrl("bestsign/registrationstatus");
                builder.addParameter("userid", userId.userId);
                builder.addParameter("sessionToken", manager.ensureSessionToken(userId));
                builder.addParameter("loginType", RequestParams.loginTypeName(userId.type));
                builder.headers.putAll(commonHeaders.commonHeaders());
                builder.headers.putAll(commonHeaders.authHeaders());
                builder.headers.putAll(commonHeaders.sessionHeaders());
                builder.headers.put("x-interface-version", "6");
                builder.body = new JsonRequestBody(new BestSignInfoRequest(info), "UTF-8");
                builder.responseType = new ResponseType<>(BestSignStatus.class);
                builder.sessionRequired = true;
                HttpRequest request = builder.build();
                StatusResponse result = (BestSignStatus) App.get(PinnedHttpTransport.class).execute(request).body;
                result.checkStatus();
                return result;
            }
            // The default mode is a password login, where argument must be an EncryptedString or
            // the cast throws ClassCastException.
            default:
            {
                UserId userId = this.userId;
                EncryptedString session = (EncryptedString) this.argument;
                LoginSessionManager2 manager = this.sessionManager;
                // An existing entry is reused; a new one is not put into the map until the steps
                // below have completed.
                LoginSessionManager2.SessionEntry entry = manager.sessions.get(userId);
                if (entry == null) {
                    entry = new LoginSessionManager2.SessionEntry();
                }
                // The session is attached to the entry before the request, so a reused entry keeps
                // the new session even if the login then fails.
                entry.session = session;
                App.get(ImportSettingsService.class).clearPending();
                HeaderProvider commonHeaders = new HeaderProvider();
                HttpRequest.Builder builder = HttpRequest.builder();
                builder.url = manager.buildApiUrl("sca/login");
                builder.addParameter("postbankid", userId.userId);
                // The password is decrypted only here, when the request parameter is built.
                builder.addParameter("password", session.decrypt());
                builder.headers.putAll(commonHeaders.commonHeaders());
                builder.headers.putAll(commonHeaders.authHeaders());
                builder.headers.putAll(commonHeaders.sessionHeaders());
                builder.headers.put("x-interface-version", "6");
                builder.responseType = new ResponseType<>(JSONScaLoginResponse.class);
                HttpRequest request = builder.build();
                HttpResponse response = App.get(PinnedHttpTransport.class).execute(request);
                JSONScaLoginResponse body = (JSONScaLoginResponse) response.body;
                body.checkStatus();
                App.get(AccountImportState.class).save(new UserId(userId.userId, UserId.UserIdType.fromName(body.getLoginType())));
                String hashUserId = response.getHeader("x-user-hashed-id");
                if (hashUserId == null) {
                    EventTracker.getInstance().trackEvent("error-missing-hash-user", userId.type.typeName);
                    int level = LogConfig.level;
                } else {
                    App.get(HashedUserStore.class).store(hashUserId);
                }
                // Token info is stored on every successful password login, while the name is saved
                // only when the response includes info.
                App.get(TokenStore.class).storeToken(body.getTokenInfo());
                if (body.getInfo() != null) {
                    App.get(AuthTokenService.class).saveName(body.getInfo());
                }
                entry.token = body.getToken();
                // The entry is filed under the user id retyped with the response's login type.
                // Example: a request for type A answered with type B stores the entry under
                // (userId, B), while the lookup above used (userId, A).
                manager.sessions.put(new UserId(userId.userId, UserId.UserIdType.fromName(body.getLoginType())), entry);

                // Unlike mode 2, this path also sets the app's logged-in flag.
                App.setLoggedIn(true);
                Date date = body.status.getDate();
                if (date != null) {
                    App.get(DateHolder.class).setLast(date);
                }

                return body;
            }
        }
    }
}
