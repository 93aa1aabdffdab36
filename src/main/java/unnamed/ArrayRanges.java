package unnamed;

/** Helpers on arrays; INSTANCE is the marker of a lazy value not computed yet (SynchronizedLazy). */
public final class ArrayRanges {

    public static final ArrayRanges INSTANCE = new ArrayRanges();

    private ArrayRanges() {
    }
}
