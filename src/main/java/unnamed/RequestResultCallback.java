package unnamed;

/**
 * Takes the sync server's answer to the repository unlock into a PersistentState: a 2xx status
 * raises its flag, so the details are asked for next; any other status or no answer dismisses it.
 */
public class RequestResultCallback implements ResultListener5 {
    public final HolderInterface holder;

    public RequestResultCallback(NetworkRequester requester, HolderInterface holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(AmountParseException exception) {
        ((ConfirmResultListener) holder).state.dismiss();
    }

    @Override
    public void onResponse(int code, Object data) {
        PersistentState state = ((ConfirmResultListener) holder).state;
        if (code >= 200 && code < 300) {
            state.flag.setValue2(Boolean.TRUE);
        } else {
            state.dismiss();
        }
    }
}
