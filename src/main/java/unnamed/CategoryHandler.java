package unnamed;

import android.text.TextUtils;

import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.Kategorie;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Applies received categories (CATEGORY) to the Kategorie table, keyed by object id, with their
 * budget limit (stored under the category id) and accumulated budget limit (under the negated id).
 * A subcategory waits until its parent is stored.
 */
public class CategoryHandler implements SyncCallbacks<Category> {
    public final CategoryRepository repository;

    /** Categories found during one sync run, by object id; SyncManager clears it around each run. */
    public final Map<String, Kategorie> cache = new HashMap<>();

    public CategoryHandler(CategoryRepository repository) {
        this.repository = repository;
    }

    public Kategorie find(String objectId) {
        Kategorie kategorie = cache.get(objectId);
        if (kategorie == null) {
            kategorie = repository.findCategoryByObjectId(objectId);
            if (kategorie != null) {
                cache.put(objectId, kategorie);
            }
        }
        return kategorie;
    }

    @Override
    public List<ActionPredicate> query(Category data, DataCategory category, String objectId) {
        String parentId = data.getParentCategoryId();
        if (!TextUtils.isEmpty(parentId) && !parentId.equals(objectId) && find(parentId) == null) {
            return Collections.<ActionPredicate>singletonList(new ValidationIssue(parentId, DataCategory.CATEGORY));
        }
        return Collections.emptyList();
    }

    /** Updates the category with this object id in place, or inserts a new one. */
    @Override
    public void save(String objectId, Category data) {
        Kategorie kategorie = find(objectId);
        boolean isNew = kategorie == null;
        if (isNew) {
            kategorie = new Kategorie();
            kategorie.setObjectId(objectId);
        }
        kategorie.setName(data.getName());
        kategorie.setIcon(iconCode(data.getIcon()));
        kategorie.setSystemCategory(data.getSystemCategory());
        Kategorie parent = TextUtils.isEmpty(data.getParentCategoryId()) ? null : find(data.getParentCategoryId());
        kategorie.setOberKategorieId(parent != null ? parent.getId() : null);
        if (isNew) {
            repository.kategorieDao.insert(kategorie);
            cache.put(objectId, kategorie);
        } else {
            repository.kategorieDao.update(kategorie);
        }
        saveLimit(repository.findBudgetLimitForCategory(kategorie), kategorie.getId(), data.getBudgetLimit());
        saveLimit(repository.findNegatedBudgetLimit(kategorie), -kategorie.getId(), data.getAccumulatedBudgetLimit());
    }

    @Override
    public void delete(String objectId) {
        Kategorie kategorie = find(objectId);
        if (kategorie != null) {
            saveLimit(repository.findBudgetLimitForCategory(kategorie), kategorie.getId(), null);
            saveLimit(repository.findNegatedBudgetLimit(kategorie), -kategorie.getId(), null);
            repository.kategorieDao.delete(kategorie);
            cache.remove(objectId);
        }
    }

    /** A null value removes the stored limit. */
    public void saveLimit(BudgetLimit limit, long externalId, BigDecimal value) {
        if (value == null) {
            if (limit != null) {
                repository.budgetLimitDao.delete(limit);
            }
        } else if (limit == null) {
            repository.budgetLimitDao.insert(new BudgetLimit(null, value.doubleValue(), null, 0, externalId));
        } else {
            limit.setValue(value.doubleValue());
            repository.budgetLimitDao.update(limit);
        }
    }

    /** The payload names the icon by its key; an unknown key gives the default icon. */
    public static Integer iconCode(String key) {
        for (CategoryIcon icon : CategoryIcon.values()) {
            if (icon.key.equals(key)) {
                return icon.code;
            }
        }
        return CategoryIcon.DEFAULT.code;
    }
}
