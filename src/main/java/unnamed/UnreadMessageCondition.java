/*
 * Adds this condition's message to a ReminderContext only if no stored FAMessage has a Zustand
 * equal to this notification type's index. addIfAbsent returns true when it added the message and
 * false when a match existed; limit(1) keeps unique to at most one row.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.FAMessage;
import de.welnezo.finanzassistent.model.FAMessageDao;

public abstract class UnreadMessageCondition extends BaseMessage
{

    public UnreadMessageCondition()
    {
    }

    public UnreadMessageCondition(Integer integer)
    {
        super(integer);
    }

    public boolean addIfAbsent(ReminderContext remindercontext)
    {
        if ((FAMessage)App.get(FAMessageDao.class).queryBuilder().where(FAMessageDao.Properties.Zustand.eq(NotificationType.fromNotification(this).index)).limit(1).unique() == null)
        {
            remindercontext.add(createMessage());
            return true;
        } else
        {
            return false;
        }
    }
}
