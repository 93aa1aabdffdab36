/*
 * A value holder that stores nothing and writes nothing to a Parcel; each setValue call only
 * signals a change.
 */
package de.welnezo.finanzassistent.model.bind;

import android.os.Parcel;

public class TriggerOnChangeValue extends BindableValue<Object> {
    public TriggerOnChangeValue() {
        value = null;
    }

    @Override
    public void setValue(Object value) throws ModelValidationException {
        // The argument is ignored and value stays null, so every call acts purely as a change
        // trigger.
        super.notifyValueChanged();
    }

    @Override
    public void readFromParcel(Parcel in) {

    }

    @Override
    public void writeToParcel(Parcel dest) {

    }
}
