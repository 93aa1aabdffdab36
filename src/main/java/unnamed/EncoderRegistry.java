/*
 * Ordered list of pairs of a data class and a Glide ResourceEncoder, searched under the object's
 * lock for the first entry whose class accepts the requested one.
 */
package unnamed;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {

    /**
     * Order matters: lookup returns the earliest matching entry.
     */
    public final List<Entry<?>> entries = new ArrayList<>();

    public static final class Entry<T> {
        public final Class<T> dataClass;
        public final ResourceEncoder<T> encoder;

        public Entry(Class<T> dataClass, ResourceEncoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <Z> ResourceEncoder<Z> getEncoder(Class<Z> dataClass) {
        final int size = entries.size();
        for (int i = 0; i < size; i++) {
            Entry<?> entry = entries.get(i);
            // isAssignableFrom matches the entry's class or any subclass of it, so an entry for
            // Object would answer every request.
            if (entry.dataClass.isAssignableFrom(dataClass)) {
                return (ResourceEncoder<Z>) entry.encoder;
            }
        }

        // Null when no entry matches.
        return null;
    }
}
