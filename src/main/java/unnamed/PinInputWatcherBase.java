package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Text watcher of the PIN dialogs: every change re-checks the PIN. Subclasses give the host
 * activity and the check, under either pair of names.
 */
public abstract class PinInputWatcherBase extends SimpleTextWatcher {
    public final List<View> trackedViews = new ArrayList<>();
    public boolean focused;

    public Activity resolveActivity() {
        return getHostActivity();
    }

    public Activity getHostActivity() {
        return null;
    }

    public void validatePin() {
        distributeDigits();
    }

    public void distributeDigits() {
    }

    /** The host activity, or null while the dialog is detached. */
    public Activity getAttachedActivity() {
        return resolveActivity();
    }

    public Activity getActiveActivity() {
        return resolveActivity();
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        refresh(false);
    }

    public void refresh(boolean force) {
        validatePin();
    }

    @Override
    public void afterTextChanged(Editable s) {
        validatePin();
    }
}
