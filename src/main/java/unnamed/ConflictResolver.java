package unnamed;

import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * Leaves a sync screen once its result is set: a fragment shown in a dialog closes the dialog,
 * which hands the result to the opener; one in its own activity finishes that activity.
 */
public class ConflictResolver {
    public final BaseFragment fragment;
    public final GeneralPurposeDialog dialogHost;

    public ConflictResolver(BaseFragment fragment, GeneralPurposeDialog dialogHost) {
        this.fragment = fragment;
        this.dialogHost = dialogHost;
    }

    public void resolve() {
        fragment.finishHost();
    }
}
