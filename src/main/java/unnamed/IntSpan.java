package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A range of int values with step 1.
 */
public final class IntSpan extends SteppedIntRange {

    public static final IntSpan.Companion Companion = new IntSpan.Companion((DefaultConstructorMarker) null);
    /**
     * 1..0 has first greater than last, which makes it empty.
     */
    public static final IntSpan EMPTY = new IntSpan(1, 0);

    @Override
    public boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntSpan) {
            // All empty spans are equal whatever their bounds; hashCode returns -1 for every one
            // of them to match.
            if (this.isEmpty() && ((IntSpan)other).isEmpty()) {
                return true;
            } else {
                return this.first == ((IntSpan)other).first && this.last == ((IntSpan)other).last;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.isEmpty() ? -1 : 31 * this.first + this.last;
    }

    @Override
    public String toString() {
        // Prints the raw bounds even when empty, for example "1..0".
        return this.first + ".." + this.last;
    }

    public IntSpan(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
