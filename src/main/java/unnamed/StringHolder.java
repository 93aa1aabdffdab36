/*
 * Holds a fixed string as a StringSource; getValue returns the second constructor argument, and
 * the first isn't kept.
 */
package unnamed;

public final class StringHolder implements StringSource {
    public final String value;

    public StringHolder(String text, String value) {
        this.value = value;
    }

    @Override
    public final String getValue() {
        return value;
    }
}
