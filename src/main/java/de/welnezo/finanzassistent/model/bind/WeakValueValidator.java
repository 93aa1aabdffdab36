/*
 * Wraps a validator through a weak reference, so holding this wrapper does not keep the wrapped
 * validator alive. After the wrapped validator is collected, every value passes without a check.
 */
package de.welnezo.finanzassistent.model.bind;

import java.lang.ref.WeakReference;

public class WeakValueValidator<T> implements ValueValidator<T> {
    public final WeakReference<ValueValidator<T>> reference;

    public WeakValueValidator(ValueValidator<T> valueValidator) {
        this.reference = new WeakReference<ValueValidator<T>>(valueValidator);
    }

    @Override public void onValidate(T value) throws ModelValidationException {
        ValueValidator<T> validator = reference.get();
        if (validator != null) {
            validator.onValidate(value);
        }
    }
}
