/*
 * Immutable value for a TextView editor action: the view, the action id and an optional key event.
 * The constructor rejects a null view, so equals, hashCode and toString can use view directly,
 * while keyEvent is checked for null each time.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionEvent extends InputEvent {
    public final TextView view;
    public final int actionId;
    public final KeyEvent keyEvent;

    public EditorActionEvent(TextView view, int actionId,
            KeyEvent keyEvent) {
        if (view == null) {
            throw new NullPointerException("Null view");
        }
        this.view = view;
        this.actionId = actionId;
        this.keyEvent = keyEvent;
    }

    @Override
    public TextView view() {
        return view;
    }

    @Override
    public int actionId() {
        return actionId;
    }

    @Override
    public KeyEvent keyEvent() {
        return keyEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof InputEvent) {
            InputEvent that = (InputEvent) o;
            // Compares through the InputEvent accessors, so this can equal any InputEvent with the
            // same view, action id and key event, not only another EditorActionEvent.
            return (this.view.equals(that.view()))
                    && (this.actionId == that.actionId())
                    && ((this.keyEvent == null)
                    ? (that.keyEvent() == null) : this.keyEvent.equals(that.keyEvent()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in turn, multiplies by 1000003 and then XORs in the
        // field's hash. A null keyEvent adds 0, so two events with null key events hash alike,
        // which matches equals.
        int h = 1;
        h *= 1000003;
        h ^= this.view.hashCode();
        h *= 1000003;
        h ^= this.actionId;
        h *= 1000003;
        h ^= (this.keyEvent == null) ? 0 : this.keyEvent.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "TextViewEditorActionEvent{"
                + "view=" + view + ", "
                + "actionId=" + actionId + ", "
                + "keyEvent=" + keyEvent
                + "}";
    }
}
