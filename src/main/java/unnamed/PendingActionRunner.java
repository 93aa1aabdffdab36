package unnamed;

/**
 * Runs the owner's actions that are still pending when this runnable executes.
 */
public class PendingActionRunner implements Runnable {
   public final CategoryEditFragment owner;

   public PendingActionRunner(CategoryEditFragment owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // The actions queued by runWhenResumed that still wait run here once the owner is resumed.
      while (owner.isResumed() && !owner.pendingActions.isEmpty()) {
         owner.pendingActions.remove().run();
      }
   }
}
