/*
 * A FragmentManager subclass that adds no behaviour, only an empty public constructor.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public class AppFragmentManager extends FragmentManager {

    public AppFragmentManager() {
    }

}
