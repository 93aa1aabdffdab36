package unnamed;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;

/**
 * Saves the edited category, its subcategories and their budget limits in the background. It counts
 * itself in pendingOperations from its creation on the main thread until it is done, so that
 * SaveCategoryResultTask reports only a finished save.
 */
public class SaveCategoryTask implements Runnable {
   public final BudgetCategoryState model;

   public SaveCategoryTask(BudgetCategoryState model) {
      this.model = model;
      synchronized (model) {
         model.pendingOperations.setValue2(model.pendingOperations.getValue2() + 1);
      }
   }

   @Override
   public void run() {
      try {
         KategorieDao dao = App.get(KategorieDao.class);
         CategoryItem2 category = model.category;
         Long id = category.id.getValue();
         Kategorie saved = category.saveCategory(id != null ? dao.load(id) : null);
         for (CategoryItem2 entry : model.entries) {
            entry.oberKategorieId.setValue2(saved.getId());
            Long subId = entry.id.getValue();
            // a subcategory's limit stands under its own id, where BudgetCategoryState and the cockpit read it
            saveLimit(entry.budgetLimit, entry.saveCategory(subId != null ? dao.load(subId) : null).getId(), true);
         }
         saveLimit(model.category.budgetLimit, saved.getId(), ObjectUtils2.booleanOrDefault(model.isIncome.getValue(), true));
         // the queued sync changes of the category and its limit go out, as the other savers flush them
         App.get(BatchSink.class).flush();
      } finally {
         synchronized (model) {
            model.pendingOperations.setValue2(model.pendingOperations.getValue2() - 1);
            model.notifyAll();
         }
      }
   }

   /** A limit calculated from the bookings, or the own amount; none when neither is given. */
   public void saveLimit(BudgetLimitValue value, long categoryId, boolean isIncome) {
      BudgetLimitCalculator calculator = App.get(BudgetLimitCalculator.class);
      BudgetLimitDao limitDao = App.get(BudgetLimitDao.class);
      long externalId = isIncome ? categoryId : -categoryId;
      BudgetLimit limit = calculator.findLimit(externalId, 0);
      BudgetLimit wanted;
      if (value.budgetEnabled.getValue2()) {
         wanted = calculator.calculateLimit(categoryId, isIncome);
      } else if (value.limitAmount.getValue() != null) {
         wanted = new BudgetLimit();
         wanted.setValue(value.limitAmount.getValue());
         wanted.setType(0);
      } else {
         wanted = null;
      }
      if (wanted == null) {
         if (limit != null) {
            limitDao.delete(limit);
         }
         return;
      }
      wanted.setExternalId(externalId);
      if (limit != null) {
         wanted.setId(limit.getId());
         limitDao.update(wanted);
      } else {
         limitDao.insert(wanted);
      }
      value.id.setValue2(wanted.getId());
   }
}
