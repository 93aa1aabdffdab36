/*
 * An endless loop that blocks on the tracker's reference queue and hands each removed reference to
 * cleanup.
 */
package unnamed;

public class QueueConsumer implements Runnable {

  public final ReferenceTracker queue;

  public QueueConsumer(ReferenceTracker queue) {
    this.queue = queue;
  }

  @Override
  public void run() {
    ReferenceTracker queue = this.queue;
    while(true) {
      try {
        queue.cleanup(
            (ReferenceTracker.TrackedReference) queue.referenceQueue.remove()
        );
      } catch (InterruptedException e) {
        // The interrupt flag is set again, but the loop does not stop.
        Thread.currentThread().interrupt();
      }
    }
  }
}
