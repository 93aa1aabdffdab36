/*
 * Hides every view in the given list while keeping its layout space; each element must be a View.
 */
package unnamed;

import java.util.ArrayList;

public class FragmentsRunnable implements Runnable {
	public final ArrayList fragments;

	public FragmentsRunnable(ArrayList fragments) {
		this.fragments = fragments;
	}

	@Override
	public void run() {
		for (Object view : this.fragments) {
			((android.view.View) view).setVisibility(android.view.View.INVISIBLE);
		}
	}
}
