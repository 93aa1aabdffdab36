package unnamed;

import de.welnezo.finanzassistent.core.App;

/**
 * Waits until the saves of the model are done, then reports the saved category on the main
 * thread (CategoryEditFragment.onSaveEvent).
 */
public class SaveCategoryResultTask implements Runnable {
   public final BudgetCategoryState model;

   public SaveCategoryResultTask(BudgetCategoryState model) {
      this.model = model;
   }

   @Override
   public void run() {
      synchronized (model) {
         while (model.pendingOperations.getValue2() > 0) {
            try {
               model.wait();
            } catch (InterruptedException e) {
               Thread.currentThread().interrupt();
               return;
            }
         }
      }
      Long id = model.category.id.getValue();
      final BudgetCategoryState.CategoryRef ref = new BudgetCategoryState.CategoryRef(id != null ? id : -1L, model);
      App.runOnMainThread(new Runnable() {
         @Override
         public void run() {
            App.getEventBus().post(ref);
         }
      });
   }
}
