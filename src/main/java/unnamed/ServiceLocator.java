/*
 * Supplies the App's GammaPushWorkFlow component through one shared instance; getResult looks it
 * up anew on each call.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import de.welnezo.finanzassistent.core.App;

public final class ServiceLocator extends Lambda implements ResultSupplier {

	public static final ServiceLocator INSTANCE = new ServiceLocator();

	@Override
	public final Object getResult() {
		return App.getComponent(GammaPushWorkFlow.class);
	}

	public ServiceLocator() {
		// Arity 0 matches the no-argument getResult.
		super(0);
	}
}
