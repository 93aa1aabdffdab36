package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Called with the q manager and the fragment attached to it.
 */
public interface FragmentAttachListener {
    public void onFragmentAttached(androidx.fragment.app.q manager, Fragment fragment);
}
