package unnamed;

/**
 * The JSON decoder as MiscUtils.registerEntry returns it.
 */
public class TypeEntry<T> extends ResponseType<T> {
    public TypeEntry(Class<T> type) {
        super(type);
    }
}
