package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Called with the fragment manager and the fragment attached to it.
 */
public interface FragmentAttachListener {
    public void onFragmentAttached(androidx.fragment.app.FragmentManager manager, Fragment fragment);
}
