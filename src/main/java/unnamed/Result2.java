/*
 * Carries either a value or an error; each constructor leaves the other field null.
 */
package unnamed;

import java.util.Arrays;

public final class Result2<V> {

    public Result2(final V value) {
        this.value = value;
        error = null;
    }

    public Result2(final Throwable error) {
        this.error = error;
        value = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Result2)) return false;
        final Result2<?> result = (Result2<?>) o;
        // Equal values decide equality first; failing that, two errors match when their toString
        // texts are identical, so different instances with the same message compare equal.
        if (value != null && value.equals(result.value)) {
            return true;
        }
        if (error != null && result.error != null) {
            return error.toString().equals(result.error.toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {value, error});
    }

    public final Throwable error;
    public final V value;
}
