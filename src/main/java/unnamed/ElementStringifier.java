package unnamed;

public final class ElementStringifier extends Lambda implements BinaryFunction {
    public static final ElementStringifier INSTANCE = new ElementStringifier();

    public ElementStringifier() {
        super(2);
    }

    @Override
    public Object apply(Object accValue, Object elementValue) {
        String acc = (String) accValue;
        CoroutineContext.Element element = (CoroutineContext.Element) elementValue;
        Intrinsics.j(acc, "acc");
        Intrinsics.j(element, "element");
        // No separator before the first element, so A then B yields "A, B".
        return acc.length() == 0 ? element.toString() : acc + ", " + element;
    }
}
