package unnamed;

/**
 * Hands a request's outcome on to a ResultCallback3: the status code on an answer, the exception
 * otherwise.
 */
public class ResultForwarder implements ResultListener5<Integer> {

    public final NetworkRequester requester;
    public final ResultCallback3 callback;

    public ResultForwarder(NetworkRequester requester, ResultCallback3 callback) {
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void onResponse(int code, Integer data) {
        this.callback.onResult(null, code);
    }

    @Override
    public void onFailure(AmountParseException exception) {
        this.callback.onResult(exception, null);
    }
}
