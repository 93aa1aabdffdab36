package unnamed;

import com.google.android.gms.maps.GoogleMap;

/**
 * Receives the outcome of the camera animation to the branch on BranchDetailsFragment's map. The
 * branch screen keeps no camera state, so neither outcome changes anything.
 */
public class MapCameraCallback implements GoogleMap.CancelableCallback {
    public final BranchDetailsFragment fragment;

    public MapCameraCallback(final BranchDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }
}
