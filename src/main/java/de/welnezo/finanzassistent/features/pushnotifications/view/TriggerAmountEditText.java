/*
 * Text input that strips leading zeros from what is typed and moves the cursor to the end whenever
 * its text is replaced; every constructor installs the zero trimmer.
 */
package de.welnezo.finanzassistent.features.pushnotifications.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import unnamed.SimpleTextWatcher;

public class TriggerAmountEditText extends TextInputEditText {
    public TriggerAmountEditText(Context context) {
        super(context);
        addLeadingZeroTrimmer();
    }

    public final void addLeadingZeroTrimmer() {
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable != null ? editable.toString() : null;
                // Single characters are left alone, so a lone "0" stays; "007" becomes "7" and
                // "000" becomes empty.
                if (text != null && !text.isEmpty() && text.length() >= 2) {
                    int zeroCount = 0;
                    while (zeroCount < text.length() && text.charAt(zeroCount) == '0') {
                        zeroCount++;
                    }
                    String trimmed = text.substring(zeroCount, text.length());
                    if (!text.equals(trimmed)) {
                        // This setText re-enters the watcher, but the trimmed text starts with no
                        // zero, so the second pass changes nothing; the setText override then puts
                        // the cursor at the end.
                        TriggerAmountEditText.this.setText(trimmed);
                    }
                }
            }
        });
    }

    // Keeps the cursor at the end of the text.
    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        super.setText(charSequence, bufferType);
        setSelection(charSequence != null ? charSequence.length() : 0);
    }

    public TriggerAmountEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        addLeadingZeroTrimmer();
    }

    public TriggerAmountEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        addLeadingZeroTrimmer();
    }
}
