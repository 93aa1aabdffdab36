/*
 * Static helpers that convert a state between its int code, 1 to 7, and its name in both
 * directions. The file also holds shorthand for map, set and security-provider registration.
 */
package unnamed;

import ext.org.bouncycastle.asn1.ASN1ObjectIdentifier;
import ext.org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

import java.util.HashSet;
import java.util.Map;

public final class MiscUtils {
    /**
     * The argument 7 matches the number of codes that stateToName and nameToState handle.
     */
    public static int[] newStateIds() {
        return Bits.values(7);
    }

    public static int[] newPurchaseStateIds() {
        return Bits.values(6);
    }

    /**
     * Puts key to value into the map and returns a new TypeEntry for clazz. The returned entry is
     * not tied to the map here.
     */
    public static TypeEntry registerEntry(final Map map, final String key, final String value, final Class clazz) {
        map.put(key, value);
        return new TypeEntry(clazz);
    }

    /**
     * The algorithm is registered first. Then a new builder seeded with prefix is returned for the
     * caller to extend.
     */
    public static StringBuilder addAlgorithmAndAppend(final ConfigurableProvider configurableProvider, final String type, final ASN1ObjectIdentifier asn1ObjectIdentifier, final String className, final String prefix) {
        configurableProvider.addAlgorithm(type, asn1ObjectIdentifier, className);
        return new StringBuilder().append(prefix);
    }

    /**
     * Because the target is a set, duplicates collapse: passing the same name twice leaves at most
     * three new entries.
     */
    public static void addAllNames(final HashSet set, final String name1, final String name2, final String name3, final String name4) {
        set.add(name1);
        set.add(name2);
        set.add(name3);
        set.add(name4);
    }

    /**
     * Codes 1 to 7 map to their names, so stateToName(4) returns LOADING_DISCLAIMER_STATE. Any
     * other code, such as 0, reaches throw null, which throws a NullPointerException.
     */
    public static String stateToName(final int state) {
        String name;
        if (state == 1) {
            name = "INITIAL_STATE";
        }
        else if (state == 2) {
            name = "AMOUNT_CHANGED_STATE";
        }
        else if (state == 3) {
            name = "VARIANT_CHANGED_STATE";
        }
        else if (state == 4) {
            name = "LOADING_DISCLAIMER_STATE";
        }
        else if (state == 5) {
            name = "DISCLAIMER_STATE_LOADED";
        }
        else if (state == 6) {
            name = "PURCHASE_FLOW_STATE";
        }
        else {
            if (state != 7) {
                throw null;
            }
            name = "ERROR_STATE";
        }
        return name;
    }

    /**
     * Uses the same mapping as stateToName, but an unknown code returns the four-letter string
     * "null" rather than a null reference or an exception.
     */
    public static String stateToNameOrNull(final int state) {
        String name;
        if (state == 1) {
            name = "INITIAL_STATE";
        }
        else if (state == 2) {
            name = "AMOUNT_CHANGED_STATE";
        }
        else if (state == 3) {
            name = "VARIANT_CHANGED_STATE";
        }
        else if (state == 4) {
            name = "LOADING_DISCLAIMER_STATE";
        }
        else if (state == 5) {
            name = "DISCLAIMER_STATE_LOADED";
        }
        else if (state == 6) {
            name = "PURCHASE_FLOW_STATE";
        }
        else if (state == 7) {
            name = "ERROR_STATE";
        }
        else {
            name = "null";
        }
        return name;
    }

    /**
     * Inverse of stateToName: for s from 1 to 7, nameToState(stateToName(s)) equals s. Matching is
     * exact and case-sensitive. An unknown name throws IllegalArgumentException, and a null name
     * throws NullPointerException.
     */
    public static int nameToState(final String name) {
        if (name != null) {
            if (name.equals("INITIAL_STATE")) {
                return 1;
            }
            if (name.equals("AMOUNT_CHANGED_STATE")) {
                return 2;
            }
            if (name.equals("VARIANT_CHANGED_STATE")) {
                return 3;
            }
            if (name.equals("LOADING_DISCLAIMER_STATE")) {
                return 4;
            }
            if (name.equals("DISCLAIMER_STATE_LOADED")) {
                return 5;
            }
            if (name.equals("PURCHASE_FLOW_STATE")) {
                return 6;
            }
            if (name.equals("ERROR_STATE")) {
                return 7;
            }
            throw new IllegalArgumentException("No enum constant de.welnezo.finanzassistent.features.vouchers.detail.IVoucherDetailUseCase.STATE." + name);
        }
        throw new NullPointerException("Name is null");
    }
}
