/*
 * Has only a public no-argument constructor and declares no fields or methods.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class ObserverSetHolder {
	public ObserverSetHolder() {
		new LinkedHashSet<>();
	}

}
