package unnamed;

/**
 * Runs the owner's action only if it is still pending when this runnable executes.
 */
public class PendingActionRunner implements Runnable {
   public final CategoryEditFragment owner;

   public PendingActionRunner(CategoryEditFragment owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      if (owner.pendingAction.isPending()) {
         owner.pendingAction.execute();
      }
   }
}
