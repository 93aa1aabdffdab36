/*
 * Runs one of two background jobs chosen by kind, with both inputs passed untyped and cast inside
 * call. Kind 0 writes an alerts map as JSON into the repository's SharedPreferences and returns
 * the map. Any other kind builds a request carrying the user id, session token and login type for
 * the authorization device list, executes it through PinnedHttpTransport and returns the parsed
 * wrapper.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.ApiException;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.welnezo.finanzassistent.core.App;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

// Callable that either stores the user alerts or loads the BestSign authorization devices, depending on kind
public final class ResultTask implements Callable {
    public final int kind;
    public final Object arg0;
    public final Object arg1;

    /**
     * Argument order differs from field order: kind comes last, and what arg0 and arg1 must hold
     * depends on it (map and repository for 0, user id and session manager otherwise).
     */
    public ResultTask(Object arg0, Object arg1, int kind) {
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    @Override
    public final Object call() throws JsonProcessingException, ApiException {
        switch (this.kind) {
            case 0: {
                // Callable that saves alerts map to SharedPreferences as JSON
                Map alerts = (HashMap<?, ?>) this.arg0;
                SharedPrefsAlertRepository repository = (SharedPrefsAlertRepository) this.arg1;

                Intrinsics.checkNotNullParameter(alerts, "$alerts");
                Intrinsics.checkNotNullParameter(repository, "this$0");

                // An empty map removes the stored key instead of writing an empty JSON object; if
                // writeValueAsString throws, the editor is never applied and the stored value
                // stays unchanged.
                if (!alerts.isEmpty()) {
                    SharedPreferences.Editor editor = repository.prefs.edit();
                    Intrinsics.checkNotNullExpressionValue(editor, "prefs.edit()");
                    editor.putString("USER_ALERTS_MAP",
                            App.get(ObjectMapper.class).writeValueAsString(alerts));
                    editor.apply();
                } else {
                    repository.prefs.edit().remove("USER_ALERTS_MAP").apply();
                }
                return alerts;
            }
            default: {
                // Callable that fetches BestSign authorized devices list
                UserId userId = (UserId) this.arg0;
                LoginSessionManager2 sessionManager = (LoginSessionManager2) this.arg1;

                HeaderProvider headerProvider = new HeaderProvider();
                HttpRequest.Builder builder = HttpRequest.builder();
                builder.url = sessionManager.buildApiUrl("bestsign/authorizationdevicelist");
                builder.addParam("userid", userId.userId);
                builder.addParam("sessionToken", sessionManager.ensureSessionToken(userId));
                builder.addParam("loginType", RequestParams.loginTypeName(userId.type));

                // Header maps are merged in order, so on a duplicate key a later provider
                // overrides an earlier one, and the fixed interface version header, put last, wins
                // over all of them.
                Map<String, String> providerHeaders = headerProvider.commonHeaders();
                builder.headers.putAll(providerHeaders);
                Map<String, String> bHeaders = headerProvider.authHeaders();
                builder.headers.putAll(bHeaders);
                Map<String, String> cHeaders = headerProvider.sessionHeaders();
                builder.headers.putAll(cHeaders);

                builder.headers.put("x-interface-version", "6");
                builder.responseParser = new JsonResponseParser<>(BestSignAuthDevicesWrapper.class);
                HttpRequest request = builder.build();

                StatusResponse result =
                        (BestSignAuthDevicesWrapper) App.get(PinnedHttpTransport.class)
                                .execute(request).body;
                // checkStatus runs on the parsed body before it is handed back to the caller.
                result.checkStatus();
                return result;
            }
        }
    }
}
