/*
 * Stateless two-argument fold step, shared as one singleton, that builds a comma-separated string
 * of coroutine context elements.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.CoroutineContext;

public final class ElementStringifier extends Lambda implements BinaryFunction {
    public static final ElementStringifier INSTANCE = new ElementStringifier();

    public ElementStringifier() {
        super(2);
    }

    @Override
    public Object apply2(Object accValue, Object elementValue) {
        String acc = (String) accValue;
        CoroutineContext.Element element = (CoroutineContext.Element) elementValue;
        Intrinsics.checkNotNullParameter(acc, "acc");
        Intrinsics.checkNotNullParameter(element, "element");
        // While the accumulator is empty the element's text is returned alone; later elements
        // follow ", ", so folding A then B from "" gives "A, B".
        return acc.length() == 0 ? element.toString() : acc + ", " + element;
    }
}
