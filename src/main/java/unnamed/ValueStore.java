/*
 * Holds a HashMap from object keys to object values that starts empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ValueStore {
  public final Map<Object, Object> entries = new HashMap<>();

  public ValueStore(MapHolder holder) {
  }
}
