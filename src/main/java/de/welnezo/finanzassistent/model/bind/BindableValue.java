/*
 * Holds a single observable value. Each write passes through the formatters in insertion order,
 * then optionally through the validators, and is stored and announced to change listeners only
 * when it differs from the stored value. The listener, validator and formatter lists are created
 * on first add as CopyOnWriteArrayList, so they can change while being iterated, as when a weak
 * listener removes itself during notification. Weak wrapper entries let listeners, validators and
 * formatters be garbage-collected, and dead wrappers are dropped during later removals. equals and
 * hashCode look only at the value.
 */
package de.welnezo.finanzassistent.model.bind;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ObjectUtils2;

public abstract class BindableValue<T> implements ParcelableModel {

    public static final byte IS_NULL = 0;
    public static final byte NON_NULL = 1;

    public T value;

    public List<ValueFormatter<T>> mValueFormatters;
    public List<ValueValidator<T>> mValueValidators;
    public List<OnValueChangedListener<T>> mOnValueChangedListenerListeners;

    public ClassLoader loader = getClass().getClassLoader();

    public void addOnValueChangedListener(OnValueChangedListener<T> listener) {
        if (mOnValueChangedListenerListeners == null) {
            mOnValueChangedListenerListeners = new CopyOnWriteArrayList<>();
        }
        mOnValueChangedListenerListeners.add(listener);
    }

    public void clearOnValueChangedListeners() {
        if (mOnValueChangedListenerListeners != null) {
            mOnValueChangedListenerListeners.clear();
        }
    }

    public void clearValueValidators() {
        if (mValueValidators != null) {
            mValueValidators.clear();
        }
    }

    public void addValueValidator(ValueValidator<T> valueValidator) {
        if (mValueValidators == null) {
            mValueValidators = new CopyOnWriteArrayList<>();
        }
        mValueValidators.add(valueValidator);
        // Passing null matches no plain entry, so the scan below runs and drops every weak wrapper
        // whose referent has been collected.
        removeValueValidator(null);
    }

    public void removeValueValidator(ValueValidator<T> valueValidator) {
        // The direct remove handles plain entries. Only when it finds nothing are the weak
        // wrappers searched for one holding the given validator, and cleared wrappers are removed
        // along the way.
        if (mValueValidators != null && !mValueValidators.remove(valueValidator)) {
            for (ValueValidator<T> validator : mValueValidators) {
                if (validator instanceof WeakValueValidator) {
                    WeakValueValidator<T> weakValidator = (WeakValueValidator<T>) validator;
                    ValueValidator<T> val = weakValidator.reference.get();
                    if (val == valueValidator || val == null) {
                        mValueValidators.remove(validator);
                    }
                }
            }
        }
    }

    public void clearValueFormatters() {
        if (mValueFormatters != null) {
            mValueFormatters.clear();
        }
    }

    public void addValueFormatter(ValueFormatter<T> valueFormatter) {
        if (mValueFormatters == null) {
            mValueFormatters = new CopyOnWriteArrayList<>();
        }
        mValueFormatters.add(valueFormatter);
        // Prunes collected weak formatters in the same way addValueValidator prunes validators.
        removeValueFormatter(null);
    }

    public void removeValueFormatter(ValueFormatter<T> valueFormatter) {
        if (mValueFormatters != null && !mValueFormatters.remove(valueFormatter)) {
            for (ValueFormatter<T> validator : mValueFormatters) {
                if (validator instanceof ValueFormatter.WeakValueFormatter) {
                    ValueFormatter.WeakValueFormatter<T> weakValidator = (ValueFormatter.WeakValueFormatter<T>) validator;
                    ValueFormatter<T> val = weakValidator.reference.get();
                    if (val == valueFormatter || val == null) {
                        mValueFormatters.remove(validator);
                    }
                }
            }
        }
    }

    /**
     * Public, so callers can announce a change without going through setValue; listeners run in
     * the order they were added.
     */
    public void notifyValueChanged() {
        if (mOnValueChangedListenerListeners != null) {
            for (OnValueChangedListener<T> listener : mOnValueChangedListenerListeners) {
                listener.onValueChanged(this);
            }
        }
    }

    public T getValue2() {
        // Throws NullPointerException while no value is stored.
        return Objects.requireNonNull(value);
    }

    public T getValue() {
        return value;
    }

    public void setValue2(final T value) {
        // Turns a ModelValidationException into an unchecked RuntimeException for callers that do
        // not handle it.
        try {
            setValue(value);
        } catch (ModelValidationException e) {
            throw new RuntimeException(e);
        }
    }

    public void setValue(final T value) throws ModelValidationException {
        setValueImpl(value, true);
    }

    public void setValueWithoutValidation(final T value) {
        try {
            // Formatters still run; only the validators are skipped.
            setValueImpl(value, false);
        } catch (ModelValidationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the value through all formatters, optionally validates it and stores it, notifying the listeners
     * if the stored value changed.
     *
     * @param validate <code>true</code> if the value should be validated, <code>false</code> otherwise.
     * @throws ModelValidationException
     */
    public void setValueImpl(T value, boolean validate) throws ModelValidationException {
        if (mValueFormatters != null) {
            T formattedValue = value;
            for (ValueFormatter<T> formatter : mValueFormatters) {
                // Each formatter receives the previous formatter's output.
                formattedValue = formatter.onFormatValue(formattedValue);
            }
            value = formattedValue;
        }
        if (validate && mValueValidators != null) {
            for (ValueValidator<T> validator : mValueValidators) {
                // A validator that throws ends the call before the stored value changes, so no
                // listener hears of the rejected value.
                validator.onValidate(value);
            }
        }

        // Example: stored 5 and new 5 returns here with no notification. Stored null and new 5
        // differ in null-ness and are stored without calling isValueEqual, so an override sees a
        // null argument only when the stored value is null too.
        if (!(this.value == null ^ value == null) && isValueEqual(value)) {
            return;
        }

        this.value = value;
        notifyValueChanged();
    }

    public boolean isValueEqual(T value) {
        return ObjectUtils2.isEqual(this.value, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BindableValue<?> that = (BindableValue<?>) o;

        // Compares only the held values; listeners, validators and formatters are ignored.
        return !(value != null ? !value.equals(that.value) : that.value != null);
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    public interface OnValueChangedListener<T> {
        void onValueChanged(BindableValue<T> value);
    }

    public static class WeakOnValueChangedListener<T> implements OnValueChangedListener<T> {
        public final WeakReference<OnValueChangedListener<T>> reference;

        public WeakOnValueChangedListener(OnValueChangedListener<T> listener) {
            reference = new WeakReference<>(listener);
        }

        @Override
        public void onValueChanged(BindableValue<T> value) {
            OnValueChangedListener<T> listener;
            // A collected referent makes the wrapper remove itself; the copy-on-write list allows
            // this during notifyValueChanged's loop.
            if ((listener = reference.get()) == null) {
                value.removeOnValueChangeListener(this);
            } else {
                listener.onValueChanged(value);
            }
        }
    }

    public void removeOnValueChangeListener(OnValueChangedListener<T> listener) {
        // Unlike the validator removal, this scan drops only wrappers whose referent is the given
        // listener; passing null therefore prunes all collected wrappers.
        if (mOnValueChangedListenerListeners != null && !mOnValueChangedListenerListeners.remove(listener)) {

            for (OnValueChangedListener<T> l : mOnValueChangedListenerListeners) {
                if (l instanceof WeakOnValueChangedListener) {
                    WeakOnValueChangedListener<T> weakListener = (WeakOnValueChangedListener<T>) l;
                    OnValueChangedListener<T> get = weakListener.reference.get();
                    if (get == listener) {
                        mOnValueChangedListenerListeners.remove(l);
                    }
                }
            }

        }
    }
}
