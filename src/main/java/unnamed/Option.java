package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * A keyed option with an optional default value and an {@link Updater}.
 *
 * <p>Equality and hash code depend on the key only.
 *
 * @param <T> The type of data this option provides.
 */
public final class Option<T> {
    public final T value;
    public final Updater<T> updater;
    public final String key;

    /**
     * Volatile so a value stored by one thread is seen by other threads without locking.
     */
    public volatile byte[] cachedKeyBytes;

    /**
     * Returns a new option with the given key and no default value.
     *
     * @param key The key identifying this option.
     * @param <T> The type of data the new option provides.
     */
    public static <T> Option<T> createEmpty(String key) {
        return new Option<>(key, null /*defaultValue*/, emptyUpdater());
    }

    /**
     * Returns a new option with the given key and the given default value.
     *
     * @param key The key identifying this option.
     * @param defaultValue The default value of this option.
     * @param <T> The type of data this option provides.
     */
    public static <T> Option<T> create(String key, T defaultValue) {
        return new Option<>(key, defaultValue, emptyUpdater());
    }

    /**
     * Returns the shared updater that does nothing, typed for this option.
     */
    @SuppressWarnings("unchecked")
    private static <T> Updater<T> emptyUpdater() {
        // The unchecked cast is harmless in use because the shared updater ignores all of its
        // arguments, so one instance serves every T.
        return (Updater<T>) EMPTY_UPDATER;
    }

    public Option(String key, T defaultValue,
                   Updater<T> updater) {
        // A null or empty key is rejected. A null defaultValue is allowed, but the updater must be
        // non-null.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = defaultValue;
        Objects.requireNonNull(updater, "Argument must not be null");
        this.updater = updater;
    }

    @Override
    public boolean equals(Object o) {
        // Options with the same key are equal even if their value types or defaults differ, so
        // they replace each other in hash-based collections.
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    /**
     * Writes information about an option's value into a {@link MessageDigest}.
     *
     * @param <T> The type of the value this option can accept.
     */
    public interface Updater<T> {

        /**
         * @param keyBytes      The bytes of the option's key.
         * @param value         The value of the option.
         * @param messageDigest Digest to update.
         */
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    /**
     * Leaves the digest untouched, so options created without an updater add nothing to it.
     */
    public static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value,
                           MessageDigest messageDigest) {
            // Do nothing.
        }
    };
}
