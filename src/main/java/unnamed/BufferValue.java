package unnamed;

/**
 * The set of values that ReadableSource.readValue matches; its callers use no members of it.
 */
public interface BufferValue {
}
