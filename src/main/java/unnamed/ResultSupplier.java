package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * A Function2 that also exposes its result through getResult.
 */
public interface ResultSupplier<R> extends Function2<R> {
    R getResult();
}
