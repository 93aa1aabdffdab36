package unnamed;

import java.util.Objects;

/**
 * Two values of possibly different types, compared by content, so it can serve as a map key
 * (StateFlow keys its transitions by (state, event)).
 */
public class TransferEntry<F, S> {
    public final F first;
    public final S second;

    public TransferEntry(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TransferEntry)) return false;
        TransferEntry<?, ?> other = (TransferEntry<?, ?>) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(first) ^ Objects.hashCode(second);
    }
}
