/*
 * A two-argument function type on Kotlin's Function marker, invoked through apply2.
 */
package unnamed;

import kotlin.Function;

public interface BinaryFunction<P1, P2, R> extends Function<R> {
    R apply2(P1 p1, P2 p2);
}
