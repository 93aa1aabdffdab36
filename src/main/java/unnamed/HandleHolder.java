/*
 * Wraps a single ActionBarItem as an ItemSource that returns that same item from getSource and
 * always reports having no items.
 */
package unnamed;

public final class HandleHolder implements ItemSource {

	public final ActionBarItem handle;

	public HandleHolder(ActionBarItem handle) {
		this.handle = handle;
	}

	@Override
	public ActionBarItem getSource() {
		return this.handle;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override 
	public boolean hasItems() {
		return false;
	}

}
