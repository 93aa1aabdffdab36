/*
 * A Runnable that calls update on the owning CategoryEditFragment's amountKeyboard.
 */
package unnamed;

public class DelayedRefreshTask implements Runnable {

	public final CategoryEditFragment owner;

	public DelayedRefreshTask(CategoryEditFragment ownerFragment) {
		this.owner = ownerFragment;
	}

	@Override
	public void run() {
		owner.amountKeyboard.update();
	}
}
