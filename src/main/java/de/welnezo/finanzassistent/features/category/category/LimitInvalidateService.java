/*
 * Clears calculated budget limits so they get worked out again. The two static helpers put either
 * an all flag or an array of category ids into an intent and start this service, whose
 * onHandleIntent runs off the main thread. It turns the intent into a set of category ids,
 * collects each matching category's limit that has a calculation date, and also the limit under
 * the negated id for categories without a parent. It then saves the categories with their attached
 * limit cleared, deletes the collected limits and starts CategoryCalculatingService.
 */
package de.welnezo.finanzassistent.features.category.category;

import android.app.IntentService;
import android.content.Intent;

import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BudgetLimitCalculator;
import unnamed.ObjectUtils2;
import unnamed.SqlCipherHelper;

/**
 * Service that deletes calculated budget limits of categories and then starts their recalculation.
 */
public class LimitInvalidateService extends IntentService {

    /**
     * invalidate the calculated limits of all categories.
     */
    public static void invalidateAll() {
        final Intent invalidateIntent = new Intent(App.instance, LimitInvalidateService.class);
        invalidateIntent.putExtra("extraInvalidateAll", true);
        App.instance.startService(invalidateIntent);
    }

    /**
     * invalidate user limit of specific categories.
     * @param categoryIds bulk of category identifiers
     */
    public static void invalidateCategories(final Collection<Long> categoryIds) {
        // This changes the caller's collection; the array below is sized after the removal.
        categoryIds.remove(null);
        long[] array = new long[categoryIds.size()];
        int index = 0;
        for(Long arrMember: categoryIds) {
            array[index++] = arrMember;
        }
        final Intent invalidateIntent = new Intent(App.instance, LimitInvalidateService.class);
        // The ids go in as a primitive long array so the intent can carry them as a long array
        // extra.
        invalidateIntent.putExtra("extraCategoryIdSet", array);
        App.instance.startService(invalidateIntent);
    }

    /**
     * LimitInvalidateService constructor.
     */
    public LimitInvalidateService() {
        // note: this constructor takes parameter name
        super("LimitInvalidateService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        Set<Long> categoryIdSet = new HashSet<Long>();
        // A missing or empty array ends handling here, so CategoryCalculatingService is not
        // started.
        if (intent.hasExtra("extraCategoryIdSet")) {
            final long[] categoryIds = intent.getLongArrayExtra("extraCategoryIdSet");
            if (categoryIds == null || categoryIds.length == 0) {
                return;
            }

            categoryIdSet = new HashSet<Long>(categoryIds.length);
            for (long id : categoryIds) {
                // Negative ids are dropped; zero and above are kept.
                if (id >= 0l) {
                    categoryIdSet.add(id);
                }
            }
            SqlCipherHelper db = App.get(SqlCipherHelper.class);
            // Adds the parent id of each given category, so parents are invalidated too: ids {5}
            // where category 5 has parent 2 become {5, 2}.
            Set<Long> parentIds = db.queryLongSet("KATEGORIE", KategorieDao.Properties.OberKategorieId, KategorieDao.Properties.Id.in(categoryIdSet));
            categoryIdSet.addAll(parentIds);
        }
        // With the all flag, the set built above is replaced, not merged, by the external ids of
        // all type 0 limits that have a calculation date.
        if (intent.getBooleanExtra("extraInvalidateAll", false)) {
            final WhereCondition expression = App.get(BudgetLimitDao.class).queryBuilder() //
                    .and(BudgetLimitDao.Properties.Type.eq(0), BudgetLimitDao.Properties.CalculatedOn.isNotNull());
            final SqlCipherHelper db = App.get(SqlCipherHelper.class);
            categoryIdSet = db.queryLongSet("BUDGET_LIMIT", BudgetLimitDao.Properties.ExternalId, expression);
        }
        KategorieDao categoryDao = App.get(KategorieDao.class);
        final List<Kategorie> categories = categoryDao.queryBuilder() //
                .where(KategorieDao.Properties.Id.in(categoryIdSet)) //
                .list();

        final List<BudgetLimit> updated = new ArrayList<BudgetLimit>();
        final BudgetLimitCalculator calculator = App.get(BudgetLimitCalculator.class);
        for (final Kategorie category : categories) {
            // A null parent id counts as -1, so categories without a parent and those with a
            // negative parent id take the external path.
            boolean external = ObjectUtils2.toLong(category.getOberKategorieId(), -1l) < 0l;
            BudgetLimit limit = calculator.findLimit(category.getId(), 0);
            // Limits without a calculation date are left alone and never deleted here.
            if (limit != null && limit.getCalculatedOn() != null) {
                updated.add(limit);
                // The category drops its reference before the batch update, so the saved category
                // does not point at a limit deleted below.
                category.setBudgetLimit(null);
            }

            // categories without parent also have a limit stored under the negated id
            if (external) {
                // Only these categories are checked for a second limit under the negated id; it is
                // deleted but not detached, since the category does not hold it.
                limit = App.get(BudgetLimitCalculator.class).findLimit(-category.getId(), 0);
                if (limit != null && limit.getCalculatedOn() != null) {
                    updated.add(limit);
                }
            }
        }

        // Categories are saved before the limits are deleted, and every category in the list is
        // saved, changed or not.
        App.get(KategorieDao.class).updateInTx(categories);
        App.get(BudgetLimitDao.class).deleteInTx(updated);

        // Recalculation starts even when nothing was deleted.
        final Intent calculatingIntent = new Intent(this, CategoryCalculatingService.class);
        App.instance.startService(calculatingIntent);
    }
}
