package unnamed;

/**
 * Captures the flags now so the playback change can be posted and run later.
 */
public class DeferredPlayback implements Runnable {

  public final PlayerHolder owner;
  public final boolean forward;
  public final boolean looping;

  public DeferredPlayback(PlayerHolder owner, boolean forward, boolean looping) {
    this.owner = owner;
    this.forward = forward;
    this.looping = looping;
  }

  @Override
  public void run() {
   // Forward moves to state 2 when looping, otherwise to 0. Not forward stops instead.
   if (forward) {
      if (looping) {
        owner.controller.player.transitionTo(2, false, false, 0);
      } else {
        owner.controller.player.transitionTo(0, false, false, 0);
      }
    } else {
      owner.controller.stop(false);
    }
  }
}
