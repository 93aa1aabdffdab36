package unnamed;

import ext.org.bouncycastle.asn1.ASN1ObjectIdentifier;
import ext.org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

import java.util.HashSet;
import java.util.Map;

public final class MiscUtils {
    /**
     * The count 7 matches the seven state codes 1..7 that stateToName accepts.
     */
    public static int[] newStateIds() {
        return Bits.values(7);
    }

    /**
     * The count 6 is one less than newStateIds.
     */
    public static int[] newPurchaseStateIds() {
        return Bits.values(6);
    }

    /**
     * The map entry is written before the TypeEntry is built. The class is not stored in the map.
     */
    public static TypeEntry registerEntry(final Map map, final String s, final String s2, final Class clazz) {
        map.put(s, s2);
        return new TypeEntry(clazz);
    }

    /**
     * The algorithm is registered first. Then a new builder seeded with str is returned for the
     * caller to extend.
     */
    public static StringBuilder addAlgorithmAndAppend(final ConfigurableProvider configurableProvider, final String s, final ASN1ObjectIdentifier asn1ObjectIdentifier, final String s2, final String str) {
        configurableProvider.addAlgorithm(s, asn1ObjectIdentifier, s2);
        return new StringBuilder().append(str);
    }

    /**
     * Duplicate names collapse in the HashSet, so fewer than four entries may be added.
     */
    public static void addAllNames(final HashSet set, final String s, final String s2, final String s3, final String s4) {
        set.add(s);
        set.add(s2);
        set.add(s3);
        set.add(s4);
    }

    /**
     * Maps codes 1..7 to names, for example 4 gives "LOADING_DISCLAIMER_STATE". Any other code
     * throws a NullPointerException through "throw null".
     */
    public static String stateToName(final int n) {
        String s;
        if (n == 1) {
            s = "INITIAL_STATE";
        }
        else if (n == 2) {
            s = "AMOUNT_CHANGED_STATE";
        }
        else if (n == 3) {
            s = "VARIANT_CHANGED_STATE";
        }
        else if (n == 4) {
            s = "LOADING_DISCLAIMER_STATE";
        }
        else if (n == 5) {
            s = "DISCLAIMER_STATE_LOADED";
        }
        else if (n == 6) {
            s = "PURCHASE_FLOW_STATE";
        }
        else {
            if (n != 7) {
                throw null;
            }
            s = "ERROR_STATE";
        }
        return s;
    }

    /**
     * An unknown code returns the four-letter string "null", not a null reference.
     */
    public static String stateToNameOrNull(final int n) {
        String s;
        if (n == 1) {
            s = "INITIAL_STATE";
        }
        else if (n == 2) {
            s = "AMOUNT_CHANGED_STATE";
        }
        else if (n == 3) {
            s = "VARIANT_CHANGED_STATE";
        }
        else if (n == 4) {
            s = "LOADING_DISCLAIMER_STATE";
        }
        else if (n == 5) {
            s = "DISCLAIMER_STATE_LOADED";
        }
        else if (n == 6) {
            s = "PURCHASE_FLOW_STATE";
        }
        else if (n == 7) {
            s = "ERROR_STATE";
        }
        else {
            s = "null";
        }
        return s;
    }

    /**
     * This is the inverse of stateToName and matching is case-sensitive. A null name throws
     * NullPointerException and an unknown name throws IllegalArgumentException.
     */
    public static int nameToState(final String s) {
        if (s != null) {
            if (s.equals("INITIAL_STATE")) {
                return 1;
            }
            if (s.equals("AMOUNT_CHANGED_STATE")) {
                return 2;
            }
            if (s.equals("VARIANT_CHANGED_STATE")) {
                return 3;
            }
            if (s.equals("LOADING_DISCLAIMER_STATE")) {
                return 4;
            }
            if (s.equals("DISCLAIMER_STATE_LOADED")) {
                return 5;
            }
            if (s.equals("PURCHASE_FLOW_STATE")) {
                return 6;
            }
            if (s.equals("ERROR_STATE")) {
                return 7;
            }
            throw new IllegalArgumentException("No enum constant de.welnezo.finanzassistent.features.vouchers.detail.IVoucherDetailUseCase.STATE." + s);
        }
        throw new NullPointerException("Name is null");
    }
}
