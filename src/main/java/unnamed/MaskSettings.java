package unnamed;

/**
 * Data object representing mask settings.
 */
public class MaskSettings {

    /**
     * Defines if mask is added, subtracted, used for intersection or none is used.
     */
    public enum MaskMode {
        MASK_MODE_ADD,
        MASK_MODE_SUBTRACT,
        MASK_MODE_INTERSECT,
        MASK_MODE_NONE
    }

    /**
     * Inverts mask if true.
     */
    public final boolean inverted;

    /**
     * Stores the mask mode for this mask.
     */
    public final MaskMode mode;

    /**
     * Path keyframes of the mask.
     */
    public final PathKeyframes primaryMask;

    /**
     * Integer keyframes of the mask.
     */
    public final IntegerKeyframes secondaryMask;

    /**
     * Stores the arguments as given. Nothing is validated or copied, so the keyframe objects stay
     * shared with the caller.
     */
    public MaskSettings(MaskMode mode, PathKeyframes primaryMask, IntegerKeyframes secondaryMask, boolean inverted) {
        this.mode = mode;
        this.primaryMask = primaryMask;
        this.secondaryMask = secondaryMask;
        this.inverted = inverted;
    }
}
