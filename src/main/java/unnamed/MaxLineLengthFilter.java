/*
 * Keeps lines of an edited text within maxLength characters by trimming the text being inserted
 * instead of rejecting it. It counts the existing characters left of the insertion point back to
 * the previous newline and right of the replaced range up to the next newline. It then cuts the
 * inserted text so the joined line fits. Inserts that contain newlines are trimmed line by line:
 * the first line against the left remainder, middle lines on their own, and the last line against
 * the right remainder.
 */
package unnamed;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

public class MaxLineLengthFilter implements InputFilter {
    public int maxLength;

    public MaxLineLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source is a deletion, and null accepts it untrimmed.
        if (start == end) {
            return null;
        }
        int stickyLeftLenght = 0;

        // Получаем остаток длинны строки слева от места ввода символов
        for (int i = dstart - 1; i >= 0; i--) {
            if (dest.charAt(i) == '\n') {
                break;
            }
            stickyLeftLenght++;
        }
        int stickyRightLength = 0;

        // Получаем остаток длинны строки справа от места ввода символов
        for (int i = dend; i < dest.length() && dest.charAt(i) != '\n'; i++) {
            stickyRightLength++;
        }
        // Если в добавляемой строке нет символов перевода строки
        int nlPos = source.toString().indexOf('\n');
        if (nlPos == -1) {
            // строка будет вставлена внутри одной строки текста:
            int destLineLength = stickyLeftLenght + stickyRightLength + source.length();
            if (destLineLength <= maxLength) {
                // всё в порядке
                return null;
            } else {
                // Example: maxLength 10, 4 characters left, 3 right, inserting 5 gives 12, so
                // availableLength is 3 and only the first 3 inserted characters are kept.
                int availableLength = maxLength - stickyLeftLenght - stickyRightLength;
                if (availableLength > 0) {
                    return source.subSequence(start, start + availableLength);
                } else {
                    // The line is already full without the insert, so nothing is inserted.
                    return "";
                }
            }
        } else {
            // Вставляемая строка содержит символы перевода строки.
            SpannableStringBuilder result = new SpannableStringBuilder(source.toString());
            if (source instanceof Spanned) {
                TextUtils.copySpansFrom((Spanned) source, start, end, null, result, 0);
            }

            // Обрезаем первую строку
            int firstLineLength = nlPos - start;
            if (stickyLeftLenght + firstLineLength > maxLength) {
                // Math.max keeps the cut from starting before start when the left remainder alone
                // already reaches the limit; then the whole first line is dropped.
                result.replace(start + Math.max(0, maxLength - stickyLeftLenght), nlPos, "");
                int removed = firstLineLength - Math.max(0, maxLength - stickyLeftLenght);
                end -= removed;
                nlPos -= removed;
            }

            // Обрезаем средние строки
            int lastNlPos = result.toString().lastIndexOf('\n');
            int nextNlPos;
            // Walks from newline to newline until the last one. After each cut, nextNlPos,
            // lastNlPos and end shift back by the removed count so later indices stay valid.
            for (; nlPos != lastNlPos; nlPos = nextNlPos) {
                String text = result.toString();
                int lineStart = nlPos + 1;
                nextNlPos = text.indexOf('\n', lineStart);
                int lineLength = nextNlPos - nlPos - 1;
                if (lineLength > maxLength) {
                    result.replace(lineStart + maxLength, nextNlPos, "");
                    int removed = lineLength - maxLength;
                    end -= removed;
                    nextNlPos -= removed;
                    lastNlPos -= removed;
                }
            }

            // Обрезаем последнюю строку с учётом остатка справа
            if (end - lastNlPos + stickyRightLength > maxLength) {
                lastNlPos++;
                result.replace(lastNlPos + maxLength - stickyRightLength, end, "");
            }
            // The trimmed builder replaces the inserted text.
            return result;
        }
    }
}
