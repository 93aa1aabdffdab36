/*
 * Compares two BestSign entries by one flag each, true when that entry's identifier does not match
 * the identifier of the sign given to the constructor (a null sign is matched as a null
 * identifier), and lets ComparatorUtils.compareNullSafe order the two flags.
 */
package unnamed;

import de.welnezo.finanzassistent.model.BestSign;

import java.util.Comparator;

/*
* Orders entries by whether their identifier differs from the given sign's identifier
*/
public final class BestSignComparator<T> implements Comparator<BestSign>
{
    private final BestSign sign;

    @Override
    public final int compare(BestSign lhs, BestSign rhs)
    {
        return ComparatorUtils.compareNullSafe(
            !ObjectUtils2.areEqual(
                lhs.getIdentifier(),
                sign != null
                    ? sign.getIdentifier()
                    : null
            ),
            !ObjectUtils2.areEqual(
                rhs.getIdentifier(),
                sign != null
                    ? sign.getIdentifier()
                    : null
            )
        );
    }

    public BestSignComparator(BestSign sign)
    {
        this.sign = sign;
    }
}
