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
   // Open shows the secondary menu when secondary is set, otherwise the menu. Not open shows the content.
   if (forward) {
      if (looping) {
        owner.slidingMenu.showSecondaryMenu(false);
      } else {
        owner.slidingMenu.showMenu(false);
      }
    } else {
      owner.slidingMenu.showContent(false);
    }
  }
}
