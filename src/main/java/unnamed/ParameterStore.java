/*
 * Holds an open HashMap of values; the owner argument is not stored.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ParameterStore {
    public final Map<Object, Object> values = new HashMap<Object, Object>();

    public ParameterStore(MapHolder owner) {
    }
}
