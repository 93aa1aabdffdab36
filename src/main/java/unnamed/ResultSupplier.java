package unnamed;

import kotlin.Function;

/**
 * A Kotlin function that also exposes its result through getResult.
 */
public interface ResultSupplier<R> extends Function<R> {
    R getResult();
}
