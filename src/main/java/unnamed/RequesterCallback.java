package unnamed;

import java.net.HttpURLConnection;

/**
 * Takes the sync server's answer to syncboxreg/access into the flags of a TransferEntryState: 200
 * grants access, 404 means no SyncBox yet, 401 and 403 refuse access, any other code resets the
 * setup, and no answer at all counts as offline.
 */
public class RequesterCallback implements ResultListener5 {
    public final HolderInterface holder;

    public RequesterCallback(NetworkRequester requester, HolderInterface holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(AmountParseException exception) {
        ((ProviderWrapper) holder).provider.firstFlag.setValue2(Boolean.TRUE);
    }

    @Override
    public void onResponse(int code, Object data) {
        TransferEntryState state = ((ProviderWrapper) holder).provider;
        switch (code) {
            case HttpURLConnection.HTTP_OK:
                state.secondFlag.setValue2(Boolean.TRUE);
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                state.thirdFlag.setValue2(Boolean.TRUE);
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_FORBIDDEN:
                state.fourthFlag.setValue2(Boolean.TRUE);
                break;
            default:
                state.fifthFlag.setValue2(Boolean.TRUE);
                break;
        }
    }
}
