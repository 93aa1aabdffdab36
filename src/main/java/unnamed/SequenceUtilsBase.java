package unnamed;

/**
 * Base of the sequence helpers in SequenceUtils; holds no members of its own.
 */
public class SequenceUtilsBase {
}
