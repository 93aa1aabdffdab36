package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Marker for three-parameter functions. It declares no methods beyond Function2.
 */
public interface TripleArgFunction<P1, P2, P3, R> extends Function2<R> {
}
