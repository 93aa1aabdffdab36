/*
 * Singleton whose toString returns "kotlin.Unit"; UnitLambda returns it as its result.
 */
package unnamed;

public final class UnitValue {

    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
