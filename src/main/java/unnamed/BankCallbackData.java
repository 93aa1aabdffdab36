/*
 * Immutable holder that pairs a label string and a value string with the SyncBoxSettings they
 * belong to.
 */
package unnamed;

public class BankCallbackData {
    public final SyncBoxSettings parent;
    public final String label;
    public final String value;

    public BankCallbackData(SyncBoxSettings parent, String label, String value) {
        this.parent = parent;
        this.label = label;
        this.value = value;
    }
}
