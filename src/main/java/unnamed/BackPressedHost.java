/*
 * Lifecycle provider that also hands out its OnBackPressedDispatcher for back-press callbacks.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public interface BackPressedHost extends LifecycleProvider {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
