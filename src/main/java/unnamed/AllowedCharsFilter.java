/*
 * An Android InputFilter that removes, from each piece of inserted text, every character not found
 * in the set built from the constructor string, and keeps the source's spans. filter returns null
 * to accept the insertion unchanged, or a shorter copy when at least one character was dropped.
 */
package unnamed;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class AllowedCharsFilter implements InputFilter {

    public final Set<Character> allowed = new HashSet<>();

    public AllowedCharsFilter(String allowedChars) {
        for (int i = 0; i < allowedChars.length(); i++) {
            this.allowed.add(allowedChars.charAt(i));
        }
    }

    @Override // android.text.InputFilter
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty replacement, such as a plain deletion, is always accepted.
        if (start == end) {
            return null;
        }
        SpannableStringBuilder finalStr = new SpannableStringBuilder(source.subSequence(start, end).toString());
        if (source instanceof Spanned) {
            TextUtils.copySpansFrom((Spanned) source, start, end, null, finalStr, 0);
        }
        int offset = 0;
        int size = end - start;
        boolean changed = false;
        // offset moves forward only past a kept character, because a deletion shifts the next
        // character into the current index. For example, with allowed "0123456789" and input
        // "1a2", removing 'a' drops size to 2, and offset 1 then reads '2'.
        while (offset < size) {
            if (!this.allowed.contains(Character.valueOf(finalStr.charAt(offset)))) {
                finalStr.replace(offset, offset + 1, "");
                size--;
                changed = true;
            } else {
                offset++;
            }
        }
        if (changed) {
            return finalStr;
        }
        return null;
    }
}
