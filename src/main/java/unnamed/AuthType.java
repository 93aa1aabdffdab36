package unnamed;

/**
 * How an order is authorized; code is the server's authorizationMethod value. DUMMY stands for
 * "no device" in the selection lists and is never sent.
 */
public enum AuthType {
    BEST_SIGN("BEST_SIGN"),
    DUMMY(null);

    public final String code;

    AuthType(String code) {
        this.code = code;
    }
}
