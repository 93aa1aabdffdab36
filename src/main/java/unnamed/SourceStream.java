package unnamed;

/**
 * The buffer that a ReadableSource reads into; its callers use no members of it.
 */
public interface SourceStream {
}
