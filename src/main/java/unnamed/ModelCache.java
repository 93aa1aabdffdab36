/*
 * Has no fields or methods beyond its no-argument constructor.
 */
package unnamed;

import java.util.HashMap;

public class ModelCache {
   public ModelCache() {
      new HashMap<>();
   }
}
