/*
 * Static helpers for a twelve-value voucher overview state. States are numbered 1 to 12 and can be
 * turned into their names and back. The file also has small float and string helpers, along with
 * builder helpers that register the text they build as algorithm entries on a configurable
 * provider. The number-to-name and name-to-number tables must stay in step, entry for entry.
 */
package unnamed;

import ext.org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

import java.util.Objects;

public final class VoucherStateKt {
    public static int[] newStateArray() {
        // 12 matches the number of states that stateName accepts.
        return Bits.ordinals(12);
    }

    public static float lerp(float value, float origin, float scale, float shift) {
        // Subtracts origin, scales the result, then adds shift; for example, value 5, origin 2,
        // scale 3 and shift 1 give (5-2)*3+1 = 10.
        return (value - origin) * scale + shift;
    }

    public static int offsetLength(String text, int offset) {
        // String.valueOf turns a null text into "null", so null yields 4 + offset instead of
        // throwing; "abc" with offset 2 yields 5.
        return String.valueOf(text).length() + offset;
    }

    public static String concat3(String first, String second, String third) {
        // A null argument shows up as "null" in the result instead of throwing.
        return first + second + third;
    }

    /**
     * Finishes the caller's builder with suffix and registers its whole text under key; for
     * example, "ab" plus "c" registers "abc". It then returns a fresh builder that starts with
     * next, and the caller's builder keeps its content.
     */
    public static StringBuilder appendAndRegister(StringBuilder stringBuilder, String suffix, ConfigurableProvider configurableProvider, String key, String next) {
        stringBuilder.append(suffix);
        configurableProvider.addAlgorithm(key, stringBuilder.toString());
        return new StringBuilder().append(next);
    }

    /**
     * Like appendAndRegister but with two parts and no new builder, so the caller's builder still
     * holds the registered text afterwards.
     */
    public static void appendTwoAndRegister(StringBuilder stringBuilder, String first, String second, ConfigurableProvider configurableProvider, String key) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        configurableProvider.addAlgorithm(key, stringBuilder.toString());
    }

    /**
     * Appends the four parts in order and registers nothing.
     */
    public static void appendFour(StringBuilder stringBuilder, String first, String second, String third, String fourth) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
    }

    /**
     * Numbering starts at 1, so 0 is not a valid state.
     */
    public static String stateName(int n) {
        if (n == 1) {
            
            return "INITIAL_STATE";
        }
        if (n == 2) {
            
            return "WORKING_STATE";
        }
        if (n == 3) {
            
            return "ACCOUNTS_LOADED_STATE";
        }
        if (n == 4) {
            
            return "ACCOUNT_SELECTED_STATE";
        }
        if (n == 5) {
            
            return "ACCOUNTS_LOADING_ERROR_STATE";
        }
        if (n == 6) {
            
            return "NO_ACCOUNT_AVAILABLE_ERROR_STATE";
        }
        if (n == 7) {
            
            return "AUTH_FAILED_ERROR_STATE";
        }
        if (n == 8) {
            
            return "VOUCHER_PURCHASED_STATE";
        }
        if (n == 9) {
            
            return "AUTH_DEVICE_LIST_STATE";
        }
        if (n == 10) {
            
            return "AUTH_DEVICE_NOT_SELECTED";
        }
        if (n == 11) {
            
            return "AUTH_CONFIRMATION_STATE";
        }
        // throw null raises NullPointerException for any value outside 1 to 12, such as 0 or 13.
        if (n != 12) throw null;
        return "AUTH_IN_PROGRESS_STATE";
    }

    /**
     * Uses the same table as stateName, but out-of-range input returns the four-letter string
     * "null" instead of throwing; 13 gives "null".
     */
    public static String stateNameOrNull(int n) {
        if (n == 1) {
            
            return "INITIAL_STATE";
        }
        if (n == 2) {
            
            return "WORKING_STATE";
        }
        if (n == 3) {
            
            return "ACCOUNTS_LOADED_STATE";
        }
        if (n == 4) {
            
            return "ACCOUNT_SELECTED_STATE";
        }
        if (n == 5) {
            
            return "ACCOUNTS_LOADING_ERROR_STATE";
        }
        if (n == 6) {
            
            return "NO_ACCOUNT_AVAILABLE_ERROR_STATE";
        }
        if (n == 7) {
            
            return "AUTH_FAILED_ERROR_STATE";
        }
        if (n == 8) {
            
            return "VOUCHER_PURCHASED_STATE";
        }
        if (n == 9) {
            
            return "AUTH_DEVICE_LIST_STATE";
        }
        if (n == 10) {
            
            return "AUTH_DEVICE_NOT_SELECTED";
        }
        if (n == 11) {
            
            return "AUTH_CONFIRMATION_STATE";
        }
        if (n != 12) return "null";
        return "AUTH_IN_PROGRESS_STATE";
    }

    /**
     * The inverse of stateName, using exact, case-sensitive matching; "WORKING_STATE" gives 2, and
     * stateName(2) gives it back. A null name throws NullPointerException with the message "Name
     * is null".
     */
    public static int stateValue(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("INITIAL_STATE")) {
            
            return 1;
        }
        if (name.equals("WORKING_STATE")) {
            
            return 2;
        }
        if (name.equals("ACCOUNTS_LOADED_STATE")) {
            
            return 3;
        }
        if (name.equals("ACCOUNT_SELECTED_STATE")) {
            
            return 4;
        }
        if (name.equals("ACCOUNTS_LOADING_ERROR_STATE")) {
            
            return 5;
        }
        if (name.equals("NO_ACCOUNT_AVAILABLE_ERROR_STATE")) {
            
            return 6;
        }
        if (name.equals("AUTH_FAILED_ERROR_STATE")) {
            
            return 7;
        }
        if (name.equals("VOUCHER_PURCHASED_STATE")) {
            
            return 8;
        }
        if (name.equals("AUTH_DEVICE_LIST_STATE")) {
            
            return 9;
        }
        if (name.equals("AUTH_DEVICE_NOT_SELECTED")) {
            
            return 10;
        }
        if (name.equals("AUTH_CONFIRMATION_STATE")) {
            
            return 11;
        }
        // Any unmatched name, including different casing or extra spaces, throws
        // IllegalArgumentException with the name appended to the message.
        if (!name.equals("AUTH_IN_PROGRESS_STATE")) throw new IllegalArgumentException("No enum constant de.welnezo.finanzassistent.features.vouchers.overview.usecase.IVcOverviewUseCase.STATE.".concat(name));
        return 12;
    }
}
