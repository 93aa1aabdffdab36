/*
 * Supplies an action-bar item together with a check for whether there are items to show.
 */
package unnamed;

public interface ItemSource {
    boolean hasItems();

    ActionBarItem getSource();
}
