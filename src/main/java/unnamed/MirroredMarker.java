package unnamed;

/**
 * Attached to a decoder result that was read from the mirrored symbol.
 */
public final class MirroredMarker {
    public final boolean mirrored;

    public MirroredMarker(boolean mirrored) {
        this.mirrored = mirrored;
    }
}
