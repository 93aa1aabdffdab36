package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntIgnoringAction extends Lambda implements Function1 {
    public static final IntIgnoringAction INSTANCE = new IntIgnoringAction();

    public IntIgnoringAction() {
        super(1);
    }

    // Reads the number and discards it.
    @Override
    public Object invoke(Object p1) {
        ((Number) p1).intValue();
        // A null argument throws NullPointerException and a non-Number throws ClassCastException.
        // Otherwise the result is always UnitValue.INSTANCE.
        return UnitValue.INSTANCE;
    }
}
