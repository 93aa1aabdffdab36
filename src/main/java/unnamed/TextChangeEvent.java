package unnamed;

import android.text.Editable;
import android.widget.TextView;

/**
 * A finished text change on a text view: the view and its editable, which may be null.
 */
public abstract class TextChangeEvent {
    public abstract TextView view();

    public abstract Editable editable();
}
