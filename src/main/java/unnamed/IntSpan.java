/*
 * Represents an inclusive int range with step 1 on top of IntProgression. Any span whose first
 * value exceeds its last is empty, and all empty spans are equal to each other and hash to -1
 * whatever their bounds.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

/**
 * A range of int values with step 1.
 */
public final class IntSpan extends IntProgression {

    public static final IntSpan.Companion Companion = new IntSpan.Companion((DefaultConstructorMarker) null);
    /**
     * 1..0 is empty because first exceeds last.
     */
    public static final IntSpan EMPTY = new IntSpan(1, 0);

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntSpan) {
            if (this.isEmpty() && ((IntSpan)other).isEmpty()) {
                return true;
            } else {
                // Reached for two non-empty spans, or one empty and one non-empty span, whose
                // bounds can never both match; for example, 2..5 and 2..6 are not equal.
                return getFirst() == ((IntSpan)other).getFirst() && getLast() == ((IntSpan)other).getLast();
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For example, 2..5 hashes to 31*2+5 = 67.
        return this.isEmpty() ? -1 : 31 * getFirst() + getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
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
