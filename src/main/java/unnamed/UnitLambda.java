/*
 * Shared single-argument function that reads its argument as a Number and returns
 * UnitValue.INSTANCE. A non-Number argument throws ClassCastException and null throws
 * NullPointerException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UnitLambda extends Lambda implements Function1 {

    public static final UnitLambda INSTANCE = new UnitLambda();

    @Override
    public Object invoke(Object o) {
        ((Number) o).intValue();
        return UnitValue.INSTANCE;
    }

    public UnitLambda() {
        super(1);
    }
}
