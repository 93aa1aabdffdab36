package de.welnezo.finanzassistent.features.category.category;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import unnamed.BudgetLimitCalculator;
import unnamed.RequestTracker;
import unnamed.CategoryCalculationTask;
import unnamed.CategoryHelper;
import unnamed.DateUtils2;
import unnamed.ObjectUtils2;

/**
 * Service that runs the category calculation task and keeps the budget limits of categories up to date.
 */
public class CategoryCalculatingService extends Service {
    /** REFRESH_STATE_IDLE. */
    public static final int REFRESH_STATE_IDLE = 0;
    /** budgetLimitService. */
    public BudgetLimitCalculator budgetLimitService  = App.get(BudgetLimitCalculator.class);
    /** categoryService. */
    public CategoryHelper        categoryService     = App.get(CategoryHelper.class);
    /** binder.*/
    public LocalBinder           binder = new LocalBinder();
    /** local service binder.*/
    public class LocalBinder extends Binder {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        App.execute(new CategoryCalculationTask(this));
        // Each start request queues a new calculation task. START_STICKY asks the system to
        // restart the service after its process is killed.
        return START_STICKY;
    }

    /**
     * Recalculates the budget limit of the category if it is missing or outdated.
     *
     * @param category category
     * @param external
     *          {@code TRUE} for the limit stored under the negated category id,
     *          {@code FALSE} or {@code null} for the limit of the category itself
     * @return true if a limit or the category was changed
     */
    public final boolean updateLimit(final Kategorie category, Boolean external) {
        boolean needsSaving = false;
        // A TRUE external looks up the limit under the negated id, so category 12 is looked up as
        // -12.
        BudgetLimit limit = budgetLimitService.findLimit(ObjectUtils2.toBoolean(external, false) ? -category.getId() : category.getId(), 0);

        // a limit without value is always recalculated, one without calculation date never
        boolean needsRecalculation = true;
        if (limit != null) {
            Date calculatedOn = limit.getCalculatedOn();
            if (limit.getValue() != null) {
                if (calculatedOn == null) {
                    needsRecalculation = false;
                } else {
                    TimeZone timeZone = DateUtils2.TIME_ZONE;
                    Calendar calculated = Calendar.getInstance(timeZone);
                    Calendar current = budgetLimitService.getCurrentCalendar();
                    // Both calendars are normalized the same way in the same zone. Only a
                    // calculation date earlier than the normalized current date triggers
                    // recalculation.
                    DateUtils2.normalize(current, timeZone);
                    calculated.setTime(calculatedOn);
                    DateUtils2.normalize(calculated, timeZone);
                    needsRecalculation = calculated.before(current);
                }
            }
        }

        if (needsRecalculation) {
            // Only an explicit TRUE passes false here (bookings of the negated id), matching the
            // lookup above.
            BudgetLimit updated = budgetLimitService.calculateLimit(category.getId(), !ObjectUtils2.toBoolean(external, false));
            // An existing limit is updated in place only when its value or calculation date
            // differs from the fresh result.
            if (limit != null && updated != null) {
                if (!ObjectUtils2.isEqual(limit.getValue(), updated.getValue()) //
                        || !ObjectUtils2.isEqual(limit.getCalculatedOn(), updated.getCalculatedOn())) {
                    limit.setValue(updated.getValue());
                    limit.setCalculatedOn(updated.getCalculatedOn());
                    budgetLimitDao.update(limit);
                    needsSaving = true;
                }
            }
            // No limit could be calculated. The external copy is deleted; otherwise the category
            // is detached from its limit.
            if (updated == null) {
                if (external != null && external) {
                    if (limit == null) {
                        // Nothing exists to delete and nothing was changed, so false is returned.
                        return needsSaving;
                    }
                    budgetLimitDao.delete(limit);
                } else {
                    category.setBudgetLimit(null);
                }
            } else {
                if (external != null && external) {
                    // This matches the negated id used for the lookup above.
                    updated.setExternalId(-category.getId());
                }
                if (limit == null) {
                    budgetLimitDao.insert(updated);
                } else {
                    updated = limit;
                }
                if (external != null && external) {
                    // the negated limit is not attached to the category
                } else {
                    category.setBudgetLimit(updated);
                }
            }
            // Any recalculation reports a change, even when the values turned out equal.
            needsSaving = true;
        }
        return needsSaving;
    }

    /** categoryDao. */
    public KategorieDao categoryDao = App.get(KategorieDao.class);

    /** budgetLimitDao. */
    public BudgetLimitDao budgetLimitDao = App.get(BudgetLimitDao.class);

    /** set of pending ids. */
    public final Set<Integer> pendingCategoryIds = new HashSet<Integer>();

    /** handler the pending ids are cancelled at on destroy. */
    public final RequestTracker calculator  = App.get(RequestTracker.class);

    /**
     * Broadcasts given state to listeners.
     * @param state broadcasted value
     */
    public final void broadcastState(final int state) {
        // Receivers must use the same action string and the "refresh.state" extra key.
        final Intent intent = new Intent("CategoryCalculatingService.broadcast.ACTION");
        intent.putExtra("refresh.state", state);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {

        // Cancels every pending calculation so that none runs after the service is destroyed.
        // Iteration holds the set's lock.
        if (!pendingCategoryIds.isEmpty()) {
            synchronized (pendingCategoryIds) {
                for (Integer id : pendingCategoryIds) {
                    calculator.cancel((Integer) id);
                }
            }
        }
        super.onDestroy();
    }
}
