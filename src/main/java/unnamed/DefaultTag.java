package unnamed;

/**
 * The tag used when a call names none (Registry.DEFAULT).
 */
public final class DefaultTag implements Registry.Tag {
}
