/*
 * Single-method factory that builds a ShapeState from a list of AddressWrapper items.
 */
package unnamed;

import java.util.List;

public interface ShapeStateFactory {
    ShapeState create(List<AddressWrapper> items);
}
