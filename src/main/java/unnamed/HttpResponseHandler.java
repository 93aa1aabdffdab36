/*
 * Turns the outcome of a repository-id request into flags and config in the holder's state. A 200
 * with a non-empty repository id updates the config and mirrors it into the confirmed config. An
 * empty id, or a 401, 403 or 404, sets the auth error flag. Any other code, or a failure, sets the
 * server error flag.
 */
package unnamed;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.Objects;

public class HttpResponseHandler implements ResultListener5 {
    public final HolderInterface holder;

    public HttpResponseHandler(NetworkRequester authTypeType, HolderInterface holder) {
        this.holder = holder;
    }

    /**
     * The holder must be a RepositoryIdHolder; any other HolderInterface throws ClassCastException
     * here and in onResponse.
     */
    @Override
    public void onFailure(AmountParseException failure) {
        ((RepositoryIdHolder) holder).state.serverError.setValue2(Boolean.TRUE);
    }

    @Override
    public void onResponse(int responseCode, Object response) {
        RepositoryRef result = (RepositoryRef) response;
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
                String cs = result != null ? result.repositoryId : null;
                RepositoryIdHolder idHolder = (RepositoryIdHolder) holder;
                Objects.requireNonNull(idHolder);
                if (!TextUtils.isEmpty(cs)) {
                    RepositoryState state = idHolder.state;
                    RepositoryConfig current = state.config.getValue2();
                    // Only the repository id changes; server, account and options are copied from
                    // the current config, which must be non-null.
                    state.config.setValue2(new RepositoryConfig(current.server, cs, current.account, current.options));
                    state.confirmedConfig.setValue2(state.config.getValue2());
                } else {
                    idHolder.state.authError.setValue2(Boolean.TRUE);
                }
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_FORBIDDEN:
            case HttpURLConnection.HTTP_NOT_FOUND:
                ((RepositoryIdHolder) holder).state.authError.setValue2(Boolean.TRUE);
                break;
            default:
                ((RepositoryIdHolder) holder).state.serverError.setValue2(Boolean.TRUE);
                break;
        }
    }
}
