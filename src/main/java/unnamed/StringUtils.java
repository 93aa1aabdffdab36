package unnamed;

import de.welnezo.finanzassistent.model.bind.StringValue;
import de.welnezo.finanzassistent.model.bind.TextViewStringView;
import de.welnezo.finanzassistent.model.bind.UiBinder;

import java.io.IOException;

public final class StringUtils {
    /** True when every character of chars occurs in allowed. */
    public static boolean containsOnly(String allowed, char[] chars) {
        for (char c : chars) {
            if (allowed.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    /** Shakes the view sideways to show that its input was refused; a missing activity skips it. */
    public static void shakeView(android.app.Activity activity, android.view.View view) {
        if (activity == null) {
            return;
        }
        android.view.animation.TranslateAnimation shake = new android.view.animation.TranslateAnimation(0, 12, 0, 0);
        shake.setDuration(400);
        shake.setInterpolator(new android.view.animation.CycleInterpolator(4));
        view.startAnimation(shake);
    }

    /**
     * Overflow wraps silently. For example, hash 10, previous 1 and multiplier 31 give 341.
     */
    public static int computeHash(String text, int previous, int multiplier) {
        return (text.hashCode() + previous) * multiplier;
    }

    public static String appendException(Exception e, StringBuilder sb) {
        sb.append(e.toString());
        return sb.toString();
    }

    public static String substringAfterIndex(String text, int ch, int offset) {
        // ch is a char code. If it is absent, indexOf gives -1, so the cut starts at offset - 1. For
        // example, "ab:cd" with ':' and 1 gives "cd".
        return text.substring(text.indexOf(ch) + offset);
    }

    public static String concatWithException(String message, IOException exception) {
        return message + exception;
    }

    public static StringBuilder buildMessage(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    /**
     * Binds a read-only StringValue to a TextViewStringView
     */
    public static void bindReadOnly(UiBinder uiBinder, StringValue value,
                             TextViewStringView view) {
        uiBinder.builder(value, view).readOnly().build();
    }
}
