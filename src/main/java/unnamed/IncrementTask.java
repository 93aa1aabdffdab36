/*
 * Runnable that adds one to its owner's pendingLoads count; the stored value must be a non-null
 * Integer, because it is unboxed.
 */
package unnamed;

public class IncrementTask implements Runnable {

	public final CounterViewModel owner;

	public IncrementTask(CounterViewModel counterViewModel) {
		this.owner = counterViewModel;
	}

	@Override
	public void run() {
		owner.pendingLoads.setValue2(Integer.valueOf(((Integer) owner.pendingLoads
				.getValue2()).intValue() + 1));
	}

}
