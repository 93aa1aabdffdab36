package unnamed;

/**
 * The argument is any Object, possibly null, so implementations must handle unrelated types.
 */
public interface Matcher2  {
    /**
     * Returns whether or not the {@code matchToCheck} is a match using this matcher.
     */
    public boolean matches(Object matchToCheck);
}
