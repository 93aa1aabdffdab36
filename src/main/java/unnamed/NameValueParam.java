package unnamed;

/**
 * A request parameter.
 */
public class NameValueParam implements NameValuePair {
    public final String name;
    public final String value;

    public NameValueParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
