package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.features.category.category.CategoryCalculatingService;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings the budget limit of every category up to date (top-level categories also the one kept
 * under the negated id), saves the changed categories and broadcasts refresh state 1 before and
 * 999 after the run.
 */
public class CategoryCalculationTask implements Runnable {
    public final CategoryCalculatingService service;

    public CategoryCalculationTask(CategoryCalculatingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.broadcastState(1);
        try {
            final KategorieDao categoryDao = App.get(KategorieDao.class);
            final List<Kategorie> changed = new ArrayList<>();
            for (Kategorie category : categoryDao.loadAll()) {
                boolean updated = service.updateLimit(category, false);
                if (ObjectUtils2.toLong(category.getOberKategorieId(), -1L) < 0L) {
                    updated |= service.updateLimit(category, true);
                }
                if (updated) {
                    changed.add(category);
                }
            }
            if (!changed.isEmpty()) {
                categoryDao.updateInTx(changed);
            }
        } finally {
            service.broadcastState(999);
        }
    }
}
