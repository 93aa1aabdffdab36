/*
 * Maps spinner positions directly to enum ordinals, so the spinner's entries must follow the
 * enum's declaration order.
 */
package de.welnezo.finanzassistent.model.bind;

import android.widget.Spinner;

public class SimpleSpinnerEnumView<T extends Enum<T>> extends SpinnerEnumView<T> {
    public final Class<T> clazz;

    public SimpleSpinnerEnumView(Class<T> aClass, Spinner spinner) {
        super(spinner);
        clazz = aClass;
    }

    @Override
    public int enumToPosition(T value) {
        return value == null ? -1 : value.ordinal();
    }

    @Override
    public T positionToEnum(int position) {
        // Linear scan of the constants; a position with no matching ordinal, such as -1 when
        // nothing is selected, yields null.
        for (T value : clazz.getEnumConstants()) {
            if (value.ordinal() == position) {
                return value;
            }
        }
        return null;
    }
}
