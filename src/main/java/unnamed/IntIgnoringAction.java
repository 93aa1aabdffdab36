package unnamed;

import kotlin.jvm.internal.FunctionBase;

public final class IntIgnoringAction extends FunctionBase implements SingleArgFunction {
    public static final IntIgnoringAction INSTANCE = new IntIgnoringAction();

    public IntIgnoringAction() {
        super(1);
    }

    // Reads the number and discards it.
    @Override
    public Object invoke(Object p1) {
        ((Number) p1).intValue();
        // A null argument throws NullPointerException and a non-Number throws ClassCastException.
        // Otherwise the result is always VoidResult.INSTANCE.
        return VoidResult.INSTANCE;
    }
}
