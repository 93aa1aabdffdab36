/*
 * Navigator callback that only keeps the SyncViewModel it was built with.
 */
package unnamed;

public class SyncTaskOwner implements Navigator.Callback {
  public final SyncViewModel owner;

  public SyncTaskOwner(final SyncViewModel owner) {
    this.owner = owner;
  }
}
