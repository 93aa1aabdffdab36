/*
 * Holds an ordered list of registrations, each pairing a class with a FileValidator for that same
 * type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TypeRegistry {

    public final static class Entry<T> {
        public final Class<T> type;
        public final FileValidator<T> encoder;

        public Entry(final Class<T> type, final FileValidator<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }

    }

    public final List<Entry<?>> registrations = new ArrayList<>();

}
