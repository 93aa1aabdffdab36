package unnamed;

import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.features.overview.AmountKeyboardView;
import de.welnezo.finanzassistent.widgets.AmountEditText;

/**
 * The in-app amount keypad: one AmountKeyboardView shared by the amount fields attached to it. It
 * opens for the field that is clicked, touched or focused (instead of the system keyboard), types
 * digits, the decimal comma and backspace into it, and closes on its done key, on back, or when a
 * CloseEvent is posted.
 */
public class AmountKeyboardController {

    /** How an attached field opens the keypad; ALL stands for every way. */
    public enum AmountKeyboardMode {
        ALL,
        ON_CLICK,
        ON_TOUCH,
        ON_FOCUS
    }

    /** Told when the done key was pressed. */
    public interface Listener {
        default void onAction() {
        }
    }

    public interface OnDoneListener {
        void onDone();
    }

    /** Posted on the event bus to close an open keypad. */
    public static class CloseEvent {
        public final Object source;

        public CloseEvent(Object source) {
            this.source = source;
        }
    }

    public static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {",", "0", "\u232b"}
    };

    public final BaseFragment fragment;
    public final AmountKeyboardView keyboardView;
    public final View rootView;
    /** Whether the done key also closes the keypad. */
    public final boolean hideOnDone;
    public final List<AmountEditText> fields = new ArrayList<>();
    public AmountEditText current;
    public Listener listener;
    public OnDoneListener onDoneListener;
    public boolean registered;

    public AmountKeyboardController(BaseFragment fragment, AmountKeyboardView keyboardView) {
        this(fragment, keyboardView, true);
    }

    public AmountKeyboardController(BaseFragment fragment, AmountKeyboardView keyboardView, boolean hideOnDone) {
        this.fragment = fragment;
        this.keyboardView = keyboardView;
        this.rootView = keyboardView;
        this.hideOnDone = hideOnDone;
        buildKeys();
        keyboardView.setVisibility(View.GONE);
    }

    public void buildKeys() {
        ViewGroup container = keyboardView.getChildCount() > 0 && keyboardView.getChildAt(0) instanceof LinearLayout
                ? (ViewGroup) keyboardView.getChildAt(0) : keyboardView;
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(keyboardView.getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (final String key : row)
                line.addView(keyButton(key), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            container.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Button done = keyButton("OK");
        container.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Button keyButton(final String key) {
        Button button = new Button(keyboardView.getContext());
        button.setText(key);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(key);
            }
        });
        return button;
    }

    public void onKey(String key) {
        if ("OK".equals(key)) {
            if (hideOnDone)
                close();
            if (onDoneListener != null)
                onDoneListener.onDone();
            if (listener != null)
                listener.onAction();
            return;
        }
        AmountEditText field = current;
        if (field == null)
            return;
        Editable text = field.getText();
        int start = Math.max(0, Math.min(field.getSelectionStart(), field.getSelectionEnd()));
        int end = Math.max(0, Math.max(field.getSelectionStart(), field.getSelectionEnd()));
        if ("\u232b".equals(key)) {
            if (start != end)
                text.delete(start, end);
            else if (start > 0)
                text.delete(start - 1, start);
        } else {
            text.replace(start, end, key);
        }
    }

    /** Lets the field open the keypad in the given ways instead of the system keyboard. */
    public void attach(AmountEditText field, EnumSet<AmountKeyboardMode> modes) {
        fields.add(field);
        field.setShowSoftInputOnFocus(false);
        boolean all = modes.contains(AmountKeyboardMode.ALL);
        if (all || modes.contains(AmountKeyboardMode.ON_CLICK))
            field.setOnClickListener(new AmountClickListener(this));
        if (all || modes.contains(AmountKeyboardMode.ON_TOUCH))
            field.setOnTouchListener(new AmountEditTextTouchListener(this));
        if (all || modes.contains(AmountKeyboardMode.ON_FOCUS))
            field.setOnFocusChangeListener(new FocusChangeForwarder(this));
    }

    public void onAmountClick(AmountEditText field) {
        open(field);
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && view instanceof AmountEditText)
            open((AmountEditText) view);
        else if (!hasFocus && view == current)
            close();
    }

    /** Opens the keypad again for the attached field that has the focus, or closes it. */
    public void update() {
        for (AmountEditText field : fields) {
            if (field.hasFocus()) {
                open(field);
                return;
            }
        }
        close();
    }

    public void open(AmountEditText field) {
        current = field;
        App.get(ViewUtils.class).hideKeyboardForField(field);
        keyboardView.setVisibility(View.VISIBLE);
        if (!registered) {
            App.getEventBus().register(this);
            registered = true;
        }
    }

    public boolean isOpen() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    public void close() {
        keyboardView.setVisibility(View.GONE);
        current = null;
        if (registered) {
            App.getEventBus().unregister(this);
            registered = false;
        }
    }

    /** Closes an open keypad; true when it was open, so a back press is used up. */
    public boolean closeIfOpen() {
        if (!isOpen())
            return false;
        close();
        return true;
    }

    @Dispatch(thread = ThreadMode.ThreadModeAsRegistered.UI)
    public void onCloseEvent(CloseEvent event) {
        close();
    }
}
