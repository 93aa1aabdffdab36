/*
 * A TreeNode with a fresh four-slot children array and a count starting at 0; its onEvent ignores
 * every event.
 */
package unnamed;

import de.welnezo.finanzassistent.model.Event;

public class ChildHolder extends TreeNode implements EventListener {
    public TreeNode[] children = new TreeNode[4];
    public int childCount = 0;

    @Override
    public void onEvent(Event event) {

    }
}
