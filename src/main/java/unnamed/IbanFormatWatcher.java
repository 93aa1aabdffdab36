/*
 * Keeps an EditText formatted as an IBAN while the user types. Each change is upper-cased,
 * reformatted into blocks, capped at 31 non-space characters and written back with an adjusted
 * cursor. previousText holds the last accepted text; it is used both to detect a deleted space and
 * to roll back over-long input. The watcher detaches itself while rewriting the field and
 * reattaches afterwards.
 */
package unnamed;

import android.widget.EditText;

public class IbanFormatWatcher extends ViewUtils.EmptyTextWatcher {
    public EditText editText;
    public String previousText = null;


    public IbanFormatWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String ibanString = editText.getText().toString().toUpperCase();
        boolean ibanStartsWithCc = ibanString.matches("[a-zA-Z]{2}.*");

        // Remove text if it doesn't start with two letters.
        if (before > 0 && !ibanStartsWithCc) {
            // Only edits that replaced or removed characters clear the field. Plain insertions
            // into text without a two-letter prefix go on to formatting.
            editText.setText("");
            return;
        }

        int selectionStart = editText.getSelectionStart();
        String formattedIban = StringUtils3.formatIban(ibanString).toString();

        // When a space was removed, the character in front of the cursor is removed as well.
        if (previousText != null && previousText.length() > 1) {
            // Spaces are counted by deleting every other character, e.g. "DE12 3456" gives 1.
            int numSpacesNow = ibanString.replaceAll("[^ ]", "").length();
            int numSpacesPrevious = previousText.replaceAll("[^ ]", "").length();
            if (numSpacesNow < numSpacesPrevious) {
                int startOfString = Math.max(0, selectionStart - 1);
                formattedIban = formattedIban.substring(0, startOfString) + formattedIban.substring(selectionStart);
                formattedIban = StringUtils3.formatIban(formattedIban).toString();
            }
        }

        boolean isDeletion = count == 0;

        // Move the cursor past the block separators.
        if (isDeletion && (selectionStart + 1) % 5 == 0) {
            selectionStart--;
        } else if (!isDeletion && selectionStart % 5 == 0) {
            selectionStart++;
        }

        // Detaching first stops the clear and append below from calling onTextChanged again
        // recursively.
        editText.removeTextChangedListener(this);
        int length = formattedIban != null ? formattedIban.replaceAll(" ", "").length() : 0;
        if (length <= 31) {
            editText.getText().clear();
            editText.append(formattedIban);
            selectionStart = Math.max(0, selectionStart);
            editText.setSelection(Math.min(editText.length(), selectionStart));
            previousText = formattedIban;
        } else {
            int prevLength = previousText != null ? previousText.length() : 0;
            editText.getText().clear();
            editText.append(previousText != null ? previousText : "");
            editText.setSelection(prevLength);
        }
        editText.addTextChangedListener(this);
    }

}
