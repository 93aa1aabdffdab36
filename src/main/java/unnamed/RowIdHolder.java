/*
 * Immutable holder for one row id, which may be null.
 */
package unnamed;

public class RowIdHolder {
    public final Long rowId;

    public RowIdHolder(Long rowId) {
        this.rowId = rowId;
    }
}
