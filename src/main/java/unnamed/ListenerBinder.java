/*
 * Implements CategoryMapper.Listener and holds the CategoryStore given at construction; it
 * declares no methods.
 */
package unnamed;

public class ListenerBinder implements CategoryMapper.Listener {

    public final CategoryStore source;

    public ListenerBinder(CategoryStore source) {
        this.source = source;
    }
}
