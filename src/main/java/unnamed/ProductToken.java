package unnamed;

/**
 * One "key/value" product of a User-Agent header.
 */
public class ProductToken {
    public final String key;
    public final String value;

    public ProductToken(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
