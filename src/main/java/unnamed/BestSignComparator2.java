/*
 * Orders BestSign entries against a fixed reference sign. Each entry becomes a flag telling
 * whether its identifier differs from the reference identifier, and
 * ComparatorUtils.compareNullSafe compares the two flags.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import de.welnezo.finanzassistent.model.BestSign;

import java.util.Comparator;

public final class BestSignComparator2<T> implements Comparator {

    public final BestSign referenceSign;

    public BestSignComparator2(final BestSign referenceSign) {
        this.referenceSign = referenceSign;
    }

    /**
     * Both arguments are cast to BestSign, so other types throw ClassCastException. A null
     * reference sign is treated as a null identifier.
     */
    @Override
    public final int compare(Object m1, Object m2) {
        // Entries that match the referenceSign appear first
        return ComparatorUtils.compareNullSafe(
                !Intrinsics.areEqual(((BestSign) m1).getIdentifier(), this.referenceSign != null ? this.referenceSign.getIdentifier() : null), !Intrinsics.areEqual(((BestSign) m2).getIdentifier(), this.referenceSign != null ? this.referenceSign.getIdentifier() : null));
    }
}
