package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tells whether the soft keyboard covers part of an activity's window.
 */
public final class KeyboardUtils {

    /** Share of the window height that the keyboard must cover to count as shown. */
    private static final float KEYBOARD_MIN_SHARE = 0.15f;

    private KeyboardUtils() {
    }

    /** The root of the activity's own content. */
    public static View getRootView(final Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static boolean isKeyboardVisible(final Activity activity) {
        final Rect visible = new Rect();
        final View root = getRootView(activity);
        root.getWindowVisibleDisplayFrame(visible);
        final int windowHeight = root.getRootView().getHeight();
        return windowHeight - visible.height() > Math.round(windowHeight * KEYBOARD_MIN_SHARE);
    }
}
