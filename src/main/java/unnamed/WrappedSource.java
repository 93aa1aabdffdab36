/*
 * Holds a FormValueHolder delegate given at construction.
 */
package unnamed;

public class WrappedSource implements WrappedSourceInterface {
    public final FormValueHolder delegate;

    public WrappedSource(FormValueHolder delegate) {
        this.delegate = delegate;
    }
}
