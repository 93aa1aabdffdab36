package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Function of two arguments returning R.
 */
public interface BinaryFunction<P1, P2, R> extends Function2<R> {
    R apply2(P1 p1, P2 p2);
}
