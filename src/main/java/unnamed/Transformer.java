/*
 * Base for value transformers; toString gives the simple class name, '@' and a hexadecimal
 * address, e.g. MyTransformer@1f2e3d.
 */
package unnamed;

public abstract class Transformer {
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append('@');
        sb.append(kotlinx.coroutines.DebugStringsKt.getHexAddress(this));
        return sb.toString();
    }

    public abstract Object transform(Object value);

}
