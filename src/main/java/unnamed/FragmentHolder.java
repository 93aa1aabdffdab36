package unnamed;

import androidx.fragment.app.FragmentManager;

/**
 * Holds a fragment manager and a pending dialog request
 */
public class FragmentHolder {

    public boolean isAttached = false;

    public TransparentDialogFragment pendingRequest;

    /**
     * Set once at construction, so the holder never changes its manager.
     */
    public final FragmentManager fragmentManager;

    public FragmentHolder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

}
