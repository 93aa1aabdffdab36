/*
 * Integer value restricted to the three visibility constants of View. Values are checked by a
 * validator registered at construction.
 */
package de.welnezo.finanzassistent.model.bind;

import android.view.View;

import unnamed.ObjectUtils2;

public class ViewVisibilityValue extends IntegerValue {

    public ViewVisibilityValue() {
        this(null);
    }

    public ViewVisibilityValue(Integer defaultVisibility) {
        addValueValidator(new ValueValidator<Integer>() {
            @Override public void onValidate(Integer value) throws ModelValidationException {
                // Null becomes -1, which matches no constant, so null is rejected.
                int viewVisibility = ObjectUtils2.integerOrDefault(value, -1);
                boolean valid = viewVisibility == View.VISIBLE
                        || viewVisibility == View.INVISIBLE
                        || viewVisibility == View.GONE;
                if (!valid)
                        throw new ModelValidationException("ViewVisibilityValue accepts only View.VISIBLE, View.INVISIBLE or View.GONE");
            }
        });
        // The default is assigned to the field directly and so bypasses the validator: the
        // no-argument constructor starts at null.
        this.value = defaultVisibility;
    }

}
