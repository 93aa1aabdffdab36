package unnamed;

import java.util.Date;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.FAMessage;

/**
 * A message of the home feed. A subclass fills the row it stores (createMessage); the row records
 * the subclass's NotificationType index as its state, so that a stored row is shown again through
 * the same subclass, with its icon and its action.
 */
public abstract class BaseMessage {

    /** What tapping the message's header does; null when it does nothing. */
    public Action action;

    /** Drawable id of the message's icon; null for none. */
    public final Integer icon;

    /** The stored row this message shows, set when it is read from the store. */
    public FAMessage faMessage;

    public BaseMessage() {
        this(null);
    }

    public BaseMessage(Integer icon) {
        this.icon = icon;
    }

    /** A new visible row dated now, in the state of this message's type; subclasses add type, title and text. */
    public FAMessage createMessage() {
        FAMessage message = new FAMessage();
        message.setDatum(App.get(DateHolder.class).getNow());
        message.setIsVisible(Boolean.TRUE);
        message.setZustand(NotificationType.fromNotification(this).index);
        return message;
    }

    /** Stores this message's row; returns whether it was stored. */
    public boolean saveMessage(ReminderContext reminderContext) {
        reminderContext.add(createMessage());
        return true;
    }

    public Long getId() {
        return faMessage.getId();
    }

    public Date getDate() {
        return faMessage.getDatum();
    }

    /** Runs when the message's header is tapped in the feed. */
    public abstract static class Action {
        public void onAction(BaseFragment fragment) {
            perform(fragment);
        }

        public void perform(BaseFragment fragment) {
        }
    }

    /** An action that opens a screen. */
    public abstract static class OpenAction extends Action {
        public abstract void open(BaseFragment fragment);

        @Override
        public void onAction(BaseFragment fragment) {
            open(fragment);
        }
    }

    /** Takes the user from a message back to a screen of the home activity. */
    public interface Listener {
        void navigateHome(BaseFragment fragment);
    }
}
