package unnamed;

import de.greenrobot.dao.custom.AbstractDao;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BestSign;
import de.welnezo.finanzassistent.model.BestSignDao;

import java.util.Date;
import java.util.List;

/**
 * Provides utility methods to handle OrderItems.
 */
public class AuthorizationUtils
{

    /**
     * For a BEST_SIGN {@link OrderItem}, sets the current date as its date and as last used date
     * of the matching stored {@link BestSign} entries.
     */
    public static void updateLastUsedDate(OrderItem orderItem)
    {
        // Only BEST_SIGN items change; any other status leaves the item untouched. orderItem and
        // its status must be non-null.
        switch (orderItem.status)
        {
            case BEST_SIGN:
            {
                AbstractDao bestSignDao = App.get(BestSignDao.class);
                // Matches entries whose Identifier equals title and whose Name equals subtitle.
                List bestSigns = bestSignDao.queryBuilder().where(BestSignDao.Properties.Identifier.eq(orderItem.title), BestSignDao.Properties.Name.eq(orderItem.subtitle))
                                               .list();
                // createdAt is set even when no entry matches. All matched entries get this same
                // Date and are written in one transaction.
                orderItem.createdAt = App.get(DateHolder.class).getLast();
                if (!bestSigns.isEmpty())
                {
                    for (BestSign bestSign : (List<BestSign>) bestSigns)
                    {
                        bestSign.setLastUsedDate(orderItem.createdAt);
                    }
                    bestSignDao.updateInTx(bestSigns);
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * Get index containing the latest {@link Date}
     *
     * @param list - {@link OrderItem} list containing {@link Date} objects
     * @return -
     * <p>the index providing
     * {@link Date} with the greatest value, i.e. providing the latest date.
     * </p>
     */
    public static int indexOfLatestDate(List<OrderItem> list) {
        // Throws for a null or empty list.
        if (list == null || list.isEmpty()) {
            throw new IllegalStateException("AuthorizationDevice list can not be empty!");
        }

        int latestDateIndex = 0;
        Date latestDate = list.get(0).createdAt;

        for (int i = 1; i < list.size(); i++) {
            Date lastUsed = list.get(i).createdAt;
            // A null date never wins over a non-null one, but a later non-null date replaces a
            // null one. Ties keep the earlier index, and if every date is null the result is 0.
            if ((latestDate != null && lastUsed != null && lastUsed.after(latestDate)) || (latestDate == null && lastUsed != null)) {
                latestDateIndex = i;
                latestDate = lastUsed;
            }
        }
        return latestDateIndex;
    }
}
