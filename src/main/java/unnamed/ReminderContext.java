package unnamed;

import java.util.ArrayList;
import java.util.List;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.FAMessage;
import de.welnezo.finanzassistent.model.FAMessageDao;

/**
 * The store of the home feed's messages: adds their rows and reads them back as messages of the
 * type their state names.
 */
public class ReminderContext {

    public void add(FAMessage message) {
        App.get(FAMessageDao.class).insert(message);
        App.getEventBus().post(EntityChange.ofNew(message));
    }

    public List<BaseMessage> getNotifications() {
        List<BaseMessage> notifications = new ArrayList<>();
        for (FAMessage row : App.get(FAMessageDao.class).loadAll()) {
            for (NotificationType type : NotificationType.values()) {
                if (row.getZustand() != null && type.index == row.getZustand()) {
                    try {
                        BaseMessage message = (BaseMessage) type.notificationClass.getConstructor().newInstance();
                        message.faMessage = row;
                        notifications.add(message);
                    } catch (ReflectiveOperationException e) {
                        App.o(e);
                    }
                }
            }
        }
        return notifications;
    }
}
