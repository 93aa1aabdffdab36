package unnamed;

import androidx.lifecycle.Lifecycle;

/**
 * Exposes the {@link Lifecycle} of its implementor.
 */
@Deprecated
public interface LifecycleProvider extends eo0 {
	/**
	 * The lifecycle whose state callers observe on this implementor.
	 */
	Lifecycle getLifecycle();
}
