package unnamed;

import kotlin.Function;

/**
 * Marker for three-parameter functions. It declares no methods beyond Function.
 */
public interface TripleArgFunction<P1, P2, P3, R> extends Function<R> {
}
