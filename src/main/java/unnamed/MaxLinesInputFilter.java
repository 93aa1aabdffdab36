/*
 * Input filter for Android text fields that stops edits which would push the text past maxLines
 * lines. When an insertion would go over the limit, it walks the inserted text backwards and
 * removes newlines until the result fits. It then cuts the inserted text at the point where it
 * fits.
 */
package unnamed;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

public class MaxLinesInputFilter implements InputFilter {
    public int maxLines;

    /**
     * Appending a space makes split count a trailing newline as a line: "a\n" gives two parts,
     * whereas split alone drops the trailing empty string and gives one.
     */
    public final boolean fitsMaxLines(String string) {
        return (string + " ").split("\n").length <= maxLines;
    }
    public MaxLinesInputFilter(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public CharSequence filter(CharSequence source, int start,
                               int end, Spanned dest, int dstart, int dend) {
        if (start == end) return null; // delete operation

        CharSequence filteredSource = source;
        int filteredEnd = end;
        // Builds the text as it would look after the edit, with dest[dstart, dend) replaced by
        // source[start, end).
        if (!fitsMaxLines(new SpannableStringBuilder(dest).replace(dstart, dend, filteredSource, start, filteredEnd).toString())) {
            // Input does not fit after all, remove as much as needed
            filteredSource = new SpannableStringBuilder(source.toString());
            if (source instanceof Spanned) {
                // Copies the spans so styling survives in the edited copy that is returned.
                TextUtils.copySpansFrom((Spanned) source, start, end, null, (SpannableStringBuilder) filteredSource, 0);
            }
            int i;
            i = filteredEnd - 1;
            // Example with maxLines 2, dest "a" and "b\nc\nd" inserted at its end: the newline at
            // index 3 is removed, "ab\ncd" fits, and the cut from index 3 leaves "b\nc".
            while (i >= start) {
                if (filteredSource.charAt(i) == '\n') {
                    ((SpannableStringBuilder) filteredSource).replace(i, i + 1, "");
                    // filteredEnd shrinks with the builder so the fit test covers only what is
                    // left of the inserted range.
                    filteredEnd--;

                    // Check whether input fits now
                    if (fitsMaxLines(
                            new SpannableStringBuilder(dest).replace(dstart, dend, filteredSource, start, filteredEnd).toString()
                    )) {
                        // Input fits yet, strip all characters starting at next position (if any)
                        ((SpannableStringBuilder) filteredSource).replace(i, filteredSource.length(), "");
                        break;
                    }
                }
                // If no removal makes the text fit, the loop ends with every newline of the range
                // removed and nothing cut.
                i--;
            }
        } else {
            // Input fits unchanged
            return null;
        }

        return filteredSource;
    }
}
