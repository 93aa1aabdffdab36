/*
 * Finds the enabled input method that the system currently uses as its default. It compares each
 * enabled entry's id with the secure setting default_input_method and returns null when no entry
 * matches.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import de.welnezo.finanzassistent.core.App;

import java.util.Iterator;
import java.util.List;

public final class InputMethodHelper {

    public final InputMethodInfo getDefaultInputMethod(Context context) {
        List<InputMethodInfo> enabledInputMethods = App.get(InputMethodManager.class).getEnabledInputMethodList();
        Intrinsics.checkNotNullExpressionValue(enabledInputMethods, "manager.enabledInputMethodList");

        Iterator<InputMethodInfo> iterator = enabledInputMethods.iterator();
        while (iterator.hasNext()) {
            InputMethodInfo next = iterator.next();
            // The setting is read again for each entry. Intrinsics.areEqual compares with
            // null-tolerant equality.
            if (Intrinsics.areEqual(next.getId(), Settings.Secure.getString(context.getContentResolver(), "default_input_method"))) {
                return next;
            }
        }
        return null;
    }
}
