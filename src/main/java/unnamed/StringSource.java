package unnamed;

/**
 * Something that hands out one string value.
 */
public interface StringSource {
    String getValue();
}
