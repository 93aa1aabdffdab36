package unnamed;

import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.Lifecycle;

/**
 * Exposes the {@link Lifecycle} of its implementor.
 */
@Deprecated
public interface LifecycleProvider extends LifecycleOwner {
	/**
	 * The lifecycle whose state callers observe on this implementor.
	 */
	Lifecycle getLifecycle();
}
