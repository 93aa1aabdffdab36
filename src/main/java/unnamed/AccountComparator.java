/*
 * Orders Konto objects for account lists. The first key is a rank from getSortRank, in which
 * writable accounts come first, then accounts whose product type is in config's
 * CREDIT_PRODUCT_TYPES, then all others, with third-party accounts last. Two third-party accounts
 * are ordered by id alone. All other ties are broken by config's PRODUCT_TYPE_ORDER, then by
 * display name, then by account number, both ignoring case. Null ids, names and numbers sort after
 * non-null ones.
 */
package unnamed;

import de.welnezo.finanzassistent.model.Konto;

import java.util.Comparator;

public class AccountComparator implements Comparator {

    public final AccountRepository config;

    public AccountComparator(AccountRepository config) {
        this.config = config;
    }

    /**
     * Writability is checked before product type, so a writable credit account gets rank 1, not 2.
     * A null getIsWritable counts as false.
     */
    public final int getSortRank(Konto a) {
        if (a.isThirdPartyAccount()) {
            return 4;
        }
        if (ObjectUtils2.booleanOrDefault(a.getIsWritable(), false)) {
            return 1;
        }
        final String productType = a.getProductType();
        if (productType != null && config.CREDIT_PRODUCT_TYPES.contains(productType)) {
            return 2;
        }
        return 3;
    }


    @Override
    public int compare(Object o1, Object o2) {
        // Ranking
        final Konto a = (Konto) o1;
        final Konto b = (Konto) o2;

        // Ranks run from 1 to 4, so the difference stays small. For example, writable (1) against
        // an ordinary account (3) gives -2.
        int result = getSortRank(a) - getSortRank(b);
        // Both accounts have rank 4 here, so result is 0. They are ordered by id only, and the
        // later keys are never reached.
        if (a.isThirdPartyAccount() && b.isThirdPartyAccount()) {
            final Long aId = a.getId();
            final Long bId = b.getId();
            if (aId == null) {
                if (bId == null) {
                    return result;
                }
                return 1;
            }

            if (bId == null) {
                return -1;
            }

            // Ascending by id, so id 5 against id 9 gives -4.
            return (int) (aId - bId);
        }

        // Nach ProductType
        if (result == 0) {
            // A product type missing from PRODUCT_TYPE_ORDER, or a null one, counts as 0 and ties
            // with any type mapped to 0.
            result = ObjectUtils2.valueOrDefault(config.PRODUCT_TYPE_ORDER.get(a.getProductType()), 0)
                    - ObjectUtils2.valueOrDefault(config.PRODUCT_TYPE_ORDER.get(b.getProductType()), 0);
        }

        // Nach Display-Name
        if (result == 0) {

            final String displayNameA = a.getDisplayName();
            final String displayNameB = b.getDisplayName();
            // When only one name is null, that account goes after the other one, which also keeps
            // the comparison symmetric.
            if (displayNameA == null && displayNameB == null) {
                // leave 0
            } else if (displayNameA == null) {
                result = 1;
            } else if (displayNameB == null) {
                result = -1;
            } else {
                result = displayNameA.compareToIgnoreCase(displayNameB);
            }
        }

        // Nach Kontonummer
        if (result == 0) {
            // This is the last key, so accounts equal in rank, type, name and number compare as 0.
            final String kontonrA = a.getKontoNr();
            final String kontonrB = b.getKontoNr();
            if (kontonrA == null && kontonrB == null) {
                // leave 0
            } else if (kontonrA == null) {
                result = 1;
            } else if (kontonrB == null) {
                result = -1;
            } else {
                result = kontonrA.compareToIgnoreCase(kontonrB);
            }
        }
        return result;
    }
}
