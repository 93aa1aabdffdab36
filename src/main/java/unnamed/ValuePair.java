package unnamed;

import java.util.Objects;

/**
 * Two values of one type, compared by content, so it can serve as a map or set key. The no-arg
 * form leaves both null.
 */
public class ValuePair<T> {
    public T first;
    public T second;

    public ValuePair() {
    }

    public ValuePair(T first, T second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ValuePair)) return false;
        ValuePair<?> other = (ValuePair<?>) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }
}
