package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * An editor action on a text view: the view, the action id and the key event, which may be null.
 */
public abstract class InputEvent {
    public abstract TextView view();

    public abstract int actionId();

    public abstract KeyEvent keyEvent();
}
