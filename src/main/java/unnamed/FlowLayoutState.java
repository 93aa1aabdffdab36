/*
 * Holds public layout counters, an optional columnWidths array, a row and column cursor and the
 * collected LayoutItem list. It has no methods, so callers make every update.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutState {

    public int maxWidth   = 0;
    public int maxHeight  = 0;

    public int lineHeight  = 0;
    public int lineWidth      = 0;

    public int spacing = 0;

    public boolean wrapped = false;

    public int[] columnWidths = null;
    public int rowIndex = 0;
    public int columnIndex = 0;

    /** collected layout items */
    public final List<LayoutItem> items = new ArrayList<>();

	public LayoutItem lastItem;

}
