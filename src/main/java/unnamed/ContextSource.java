package unnamed;

/**
 * Something that holds a Context.
 */
public interface ContextSource {
}
