package unnamed;

/**
 * The JSON decoder under the name RestClient and ResultTask use.
 */
public class JsonResponseParser<T> extends ResponseType<T> {
    public JsonResponseParser(Class<T> type) {
        super(type);
    }
}
