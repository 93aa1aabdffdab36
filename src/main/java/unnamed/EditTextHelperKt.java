/*
 * Helpers for EditText: two of them tint the field's background with a fixed color resource, and
 * one forwards text changes to a callback.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

public final class EditTextHelperKt {
    public static final void setErrorTint(EditText receiver) {
        // mutate() gives this view its own drawable state, so the filter does not tint other views
        // that share the same background.
        Drawable background = receiver.getBackground().mutate();
        Context context = receiver.getContext();
        int color = context.getColor(2131099716);
        background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static final void bindTextChanges(final EditText receiver, final Function1<? super CharSequence, Unit> callback) {
        receiver.addTextChangedListener(new ViewUtils.EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null text is never passed to the callback; every other change reaches it.
                if (s != null) {
                    callback.invoke(s);
                }
            }
        });
    }

    public static final void setNormalTint(EditText receiver) {
        Drawable background = receiver.getBackground().mutate();
        Context context = receiver.getContext();
        int color = context.getColor(2131099993);
        background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
