package unnamed;

/**
 * A holder that a request's result adapter writes its outcome into.
 */
public interface HolderInterface {
}
