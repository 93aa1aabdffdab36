/*
 * Orders depot positions by product type alone, using natural string order.
 */
package unnamed

import java.util.Comparator

internal class PositionComparator : Comparator<DepotPosition> {
    override fun compare(first: DepotPosition, second: DepotPosition): Int {
        return compareValues(first.productType, second.productType)
    }
}
