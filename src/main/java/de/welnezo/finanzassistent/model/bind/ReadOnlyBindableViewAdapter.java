package de.welnezo.finanzassistent.model.bind;

/**
 * Base for bindings that only display model values. Asking for the view's value throws
 * UnsupportedOperationException, and a commit does nothing and reports success.
 */
public abstract class ReadOnlyBindableViewAdapter<Value, AView> extends BindableView<Value, AView> {
    public ReadOnlyBindableViewAdapter(AView view) {
        super(view);
    }

    @Override
    public Value getValueForModel() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean commitValueToModel() {
        // do nothing
        return true;
    }
}
