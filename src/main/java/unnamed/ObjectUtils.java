/*
 * Provides null-tolerant equality and a builder that collects name=value strings and renders them
 * as SimpleName{a=1, b=2}.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ObjectUtils {

    public static boolean equal(Object a, Object b) {
        // True for the same reference, including two nulls. Otherwise a must be non-null and
        // a.equals(b) decides, so equal(null, x) is false for any non-null x.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Helper class to simplify implementations of {@link Object#toString()}.
     */
    public static final class ToStringHelper {
        public final Object reference;
        public final List<String> fields;

        /**
         * The second argument is not used. A null reference fails at once with
         * NullPointerException.
         */
        public ToStringHelper(Object reference, ParcelWriter stringHelperVerifier) {
            Objects.requireNonNull(reference, "null reference");
            this.reference = reference;
            this.fields = new ArrayList<>();
        }

        public final ToStringHelper add(String name, Object value) {
            // A null value becomes "null", while a null name throws. The builder is sized exactly
            // to the name, '=' and the value.
            String valueString = String.valueOf(value);
            this.fields.add(new StringBuilder(name.length() + 1 + valueString.length()).append(name).append("=").append(valueString).toString());
            return this;
        }

        @Override
        public final String toString() {
            int N = this.fields.size();
            StringBuilder builder = new StringBuilder(100);
            builder.append(this.reference.getClass().getSimpleName());
            builder.append('{');
            int i = 0;
            while (i < N) {
                builder.append(this.fields.get(i));
                // Separators go only between fields: fields a=1 and b=2 on an instance of Foo give
                // Foo{a=1, b=2}, and no fields give Foo{}.
                if (i < N - 1) {
                    builder.append(", ");
                }
                i++;
            }
            builder.append('}');
            return builder.toString();
        }
    }
}
