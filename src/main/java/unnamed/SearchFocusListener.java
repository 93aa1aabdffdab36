/*
 * Keyboard-action listener that moves focus to the transfer screen's recipient name field.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;

public class SearchFocusListener implements AmountKeyboardController.Listener
{
    public final TransferFragment owner;

    public SearchFocusListener(final TransferFragment owner) {
        this.owner = owner;
    }
    

    @Override
    public void onAction() {
        // Focus is requested before the keyboard is shown for that field.
        this.owner.recipientNameEdit.requestFocus();
        App.get(ViewUtils.class).showKeyboardForField(this.owner.recipientNameEdit);
    }
}
