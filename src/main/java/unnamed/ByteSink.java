package unnamed;

/**
 * The sink that ReadableSource.readFrom drains into; its callers use no members of it.
 */
public interface ByteSink {
}
