package unnamed;

/**
 * The kinds of result; ResultBase is the base of each.
 */
public interface ResultTypes {

    interface ResultBase {
    }
}
