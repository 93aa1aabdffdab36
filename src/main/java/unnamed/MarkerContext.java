/*
 * Joins the ListenerBinder2 and ShapeContent interfaces into one type without adding members.
 */
package unnamed;


public interface MarkerContext extends ListenerBinder2, ShapeContent {
}
