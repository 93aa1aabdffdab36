package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.FAMessage;
import de.welnezo.finanzassistent.model.FAMessageDao;
import de.welnezo.finanzassistent.model.Konto;

/**
 * The store of the home feed's messages: adds their rows and reads them back as messages of the
 * type their state names.
 */
public class ReminderContext {

    public void add(FAMessage message) {
        App.get(FAMessageDao.class).insert(message);
        App.getEventBus().post(EntityChange.ofNew(message));
    }

    /**
     * Notes a finished import of the account: its last-import message gets the current date and
     * shows again, or is added when the account has none yet.
     */
    public void handleAccount(Konto konto) {
        FAMessageDao dao = App.get(FAMessageDao.class);
        int lastImport = NotificationType.AccountLastImport.index;
        for (FAMessage row : dao.loadAll()) {
            if (konto.getId() != null && konto.getId().equals(row.getKontoId())
                    && row.getZustand() != null && row.getZustand() == lastImport) {
                EntityChange.Builder<FAMessage> change = EntityChange.builderWithOld(row);
                row.setDatum(App.get(DateHolder.class).getNow());
                row.setIsVisible(Boolean.TRUE);
                dao.update(row);
                App.getEventBus().post(change.setNew(row).build());
                return;
            }
        }
        FAMessage message = new AccountLastImportMessage().createMessage();
        message.setKontoId(konto.getId());
        message.setTitel(konto.getDisplayName());
        message.setText(App.context.getString(R.string.message_account_last_import));
        add(message);
    }

    /**
     * Adds the message of each given type: a message that is shown once (UnreadMessageCondition) only while the
     * store holds none of its type.
     */
    public void init(EnumSet<NotificationType> types) {
        for (NotificationType type : types) {
            BaseMessage message = newMessage(type);
            if (message instanceof UnreadMessageCondition) {
                ((UnreadMessageCondition) message).addIfAbsent(this);
            } else if (message != null) {
                message.saveMessage(this);
            }
        }
    }

    /** A new message of the type's class; null (logged) where it can't be made. */
    private static BaseMessage newMessage(NotificationType type) {
        try {
            return (BaseMessage) type.notificationClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            App.logException(e);
            return null;
        }
    }

    public List<BaseMessage> getNotifications() {
        List<BaseMessage> notifications = new ArrayList<>();
        for (FAMessage row : App.get(FAMessageDao.class).loadAll()) {
            for (NotificationType type : NotificationType.values()) {
                BaseMessage message = row.getZustand() != null && type.index == row.getZustand() ? newMessage(type) : null;
                if (message != null) {
                    message.faMessage = row;
                    notifications.add(message);
                }
            }
        }
        return notifications;
    }
}
