package unnamed;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

/**
 * The corner treatment of a corner family: cut corners are drawn by ArcShape, all others are
 * rounded.
 */
public final class CornerTreatmentFactory {
    private CornerTreatmentFactory() {
    }

    public static CornerTreatment create(int cornerFamily) {
        return cornerFamily == CornerFamily.CUT ? new ArcShape() : new RoundedCornerTreatment();
    }
}
