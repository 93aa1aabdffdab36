package unnamed;

/**
 * Decoder that only keeps the shared data holder it was given.
 */
public final class DataHolder2 implements Registry.Decoder {
    public final SharedDataHolder data;

    public DataHolder2(SharedDataHolder sharedDataHolder) {
        this.data = sharedDataHolder;
    }
}
