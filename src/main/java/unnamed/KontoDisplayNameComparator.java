/*
 * Orders accounts by display name, ignoring case, and puts accounts without a display name last.
 */
package unnamed;

import de.welnezo.finanzassistent.model.Konto;

import java.util.Comparator;

public class KontoDisplayNameComparator implements Comparator<Konto> {
    public KontoDisplayNameComparator(AccountRepository accountRepository) {
    }

    @Override
    public int compare(Konto konto, Konto otherKonto) {
        String displayName = konto.getDisplayName();
        String otherDisplayName = otherKonto.getDisplayName();
        if (displayName == null && otherDisplayName == null) {
            return 0;
        }
        // Example: a null name against "Giro" gives 1, so the null one sorts after it; two null
        // names tie at 0.
        if (displayName == null) {
            return 1;
        }
        if (otherDisplayName == null) {
            return -1;
        }
        return displayName.compareToIgnoreCase(otherDisplayName);
    }
}
