package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * The settings hub's view model, scoped to its fragment.
 */
public class SettingsViewModel extends ViewModel {
}
