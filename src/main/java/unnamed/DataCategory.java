/*
 * Lists data categories, each carrying a string value that is exactly the same as its constant
 * name.
 */
package unnamed;

public enum DataCategory {
    ACCOUNT("ACCOUNT"),
    TRANSACTION("TRANSACTION"),
    BANKCONTACT("BANKCONTACT"),
    TRANSACTION_LOGIN_COUNTER("TRANSACTION_LOGIN_COUNTER"),
    PROFILE_SETTINGS("PROFILE_SETTINGS"),
    CATEGORY("CATEGORY"),
    RULE("RULE"),
    MULTIBANK_ACCOUNT("MULTIBANK_ACCOUNT");

    public final String value;

    DataCategory(String value) {
        this.value = value;
    }
}
