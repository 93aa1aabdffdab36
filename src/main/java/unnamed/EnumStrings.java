/*
 * Static helpers: two string joiners, a provider registration step, a default-array factory, and
 * int-to-name tables numbered from 1. Both discount tables map 1..6 to the same six names. Outside
 * that range, discountName throws while discountCaseName returns the text "null".
 * discountCaseFromName inverts discountCaseName for its six names, so
 * discountCaseFromName(discountCaseName(4)) is 4.
 */
package unnamed;

import ext.org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

import java.io.IOException;
import java.util.Objects;

public final class EnumStrings {

    public static String joinParts(String mode, int port, String type) {
        // Plain concatenation with the int printed in decimal: ("tcp", 8080, "/a") gives
        // "tcp8080/a". A null mode or type contributes the text "null".
        return mode + port + type;
    }

    public static String appendMessage(IOException cause, StringBuilder messageBuilder) {
        // Mutates the caller's builder and returns its whole content, not just the message. A null
        // message appends the text "null".
        messageBuilder.append(cause.getMessage());
        return messageBuilder.toString();
    }

    // Registers the appended name under the given key and hands back a fresh builder.
    public static StringBuilder registerAlgorithm(StringBuilder builder, String prefix, String suffix,
            ConfigurableProvider provider, String key) {
        // Text already in the builder comes first: a builder holding "X." with prefix "A" and
        // suffix "B" registers "X.AB". The caller's builder keeps that text after the call; only
        // the returned builder is empty.
        builder.append(prefix);
        builder.append(suffix);
        provider.addAlgorithm(key, builder.toString());
        return new StringBuilder();
    }

    public static int[] createDefaults() {
        // Returns whatever Bits.createBits yields for 6, computed anew on every call.
        return Bits.createBits(6);
    }

    public static String dimensionName(int value) {
        switch (value) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "HORIZONTAL_DIMENSION";
            case 3:
                return "VERTICAL_DIMENSION";
            case 4:
                return "LEFT";
            case 5:
                return "RIGHT";
            case 6:
                return "TOP";
            case 7:
                return "BOTTOM";
            case 8:
                return "BASELINE";
            default:
                // Values outside 1..8 return the four-letter text "null", not a null reference.
                return "null";
        }
    }

    public static String aggregateName(int value) {
        switch (value) {
            case 1:
                return "SUM";
            case 2:
                return "MAX";
            case 3:
                return "MIN";
            case 4:
                return "AVG";
            case 5:
                return "COUNT";
            case 6:
                return "GROUP_CONCAT";
            case 7:
                return "TOTAL";
            default:
                // throw null raises a NullPointerException, so any value outside 1..7 fails
                // instead of returning a name.
                throw null;
        }
    }

    public static String discountName(int value) {
        switch (value) {
            case 1:
                return "NO_DISCOUNT_0";
            case 2:
                return "SAME_DISCOUNT_ON_ALL_1";
            case 3:
                return "SAME_DISCOUNT_ON_SOME_2";
            case 4:
                return "DISCOUNT_ON_ONE_3";
            case 5:
                return "DIFFERENT_DISCOUNT_ON_ALL_4";
            case 6:
                return "DIFFERENT_DISCOUNT_ON_SOME_5";
            default:
                // As in aggregateName, any value outside 1..6 raises a NullPointerException
                // through throw null.
                throw null;
        }
    }

    public static String discountCaseName(int value) {
        switch (value) {
            case 1:
                return "NO_DISCOUNT_0";
            case 2:
                return "SAME_DISCOUNT_ON_ALL_1";
            case 3:
                return "SAME_DISCOUNT_ON_SOME_2";
            case 4:
                return "DISCOUNT_ON_ONE_3";
            case 5:
                return "DIFFERENT_DISCOUNT_ON_ALL_4";
            case 6:
                return "DIFFERENT_DISCOUNT_ON_SOME_5";
            default:
                // Unlike discountName, an unknown value yields the text "null", which
                // discountCaseFromName then rejects.
                return "null";
        }
    }

    public static int discountCaseFromName(String name) {
        // A null name fails here with the message "Name is null". Matching uses equals, so it is
        // case-sensitive: "no_discount_0" falls through to the exception below.
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("NO_DISCOUNT_0")) {
            return 1;
        }
        if (name.equals("SAME_DISCOUNT_ON_ALL_1")) {
            return 2;
        }
        if (name.equals("SAME_DISCOUNT_ON_SOME_2")) {
            return 3;
        }
        if (name.equals("DISCOUNT_ON_ONE_3")) {
            return 4;
        }
        if (name.equals("DIFFERENT_DISCOUNT_ON_ALL_4")) {
            return 5;
        }
        if (name.equals("DIFFERENT_DISCOUNT_ON_SOME_5")) {
            return 6;
        }
        // The message ends with the rejected name appended.
        throw new IllegalArgumentException(
                "No enum constant de.welnezo" +
                        ".finanzassistent.features.vouchers.detail.IVoucherDetailUseCase.DISCOUNT_CASE." + name);
    }


}
