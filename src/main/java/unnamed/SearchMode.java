package unnamed;

import de.welnezo.finanzassistent.core.App;

/**
 * How a filter's search text is matched against a transaction. The id is what the FILTER table
 * stores in SEARCH_TOKEN_TYPE; the position is the row in the filter editor's spinner.
 */
public enum SearchMode {
    TRANSACTION_CONTAINS_ANY_TOKEN(0, 0, R.string.schwingfenster_dauerauftrag_buchungsinformationen_irgendwelche_woerter),
    TRANSACTION_CONTAINS_ALL_TOKENS(1, 1, R.string.schwingfenster_dauerauftrag_buchungsinformationen_alle_woerter),
    TRANSACTION_CONTAINS_PHRASE(2, 2, R.string.schwingfenster_dauerauftrag_buchungsinformationen_wortfolge),
    REASON_CONTAINS_PHRASE(3, 3, R.string.schwingfenster_dauerauftrag_buchungsinformationen_nur_verwendungszweck);

    public final int id;
    public final int position;
    public final String label;

    SearchMode(int id, int position, int labelRes) {
        this.id = id;
        this.position = position;
        this.label = App.instance.getString(labelRes);
    }

    /** A null or unknown id gives null. */
    public static SearchMode fromId(Integer id) {
        if (id != null) {
            for (SearchMode mode : values()) {
                if (mode.id == id) {
                    return mode;
                }
            }
        }
        return null;
    }

    /** A position outside the spinner gives null. */
    public static SearchMode fromPosition(int position) {
        for (SearchMode mode : values()) {
            if (mode.position == position) {
                return mode;
            }
        }
        return null;
    }
}
