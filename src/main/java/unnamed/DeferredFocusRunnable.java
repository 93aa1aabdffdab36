/*
 * Runs later to update the transfer fragment's edit menu icon and, when focusing is requested and
 * the menu item exists, move focus to the first field that shows an error. Pending input is
 * committed through the binder first, so the error views reflect the latest typing. The check
 * order is amount, then IBAN, then BIC, falling back to the amount field when no error is visible.
 */
package unnamed;

public class DeferredFocusRunnable implements Runnable {
    public final TransferFragment.ViewCallback target;
    public final boolean shouldFocus;

    public DeferredFocusRunnable(TransferFragment.ViewCallback target, boolean shouldFocus) {
        this.target = target;
        this.shouldFocus = shouldFocus;
    }

    @Override
    public void run() {
        target.fragment.updateEditMenuIcon(shouldFocus);
        if (target.fragment.editMenuItem != null && shouldFocus) {
            if (target.fragment.viewModel.isInputPending()) {
                if (target.fragment.uiBinder != null) {
                    target.fragment.uiBinder.commitPendingUpdates();
                }
            }
            if (target.fragment.isVisible(target.fragment.amountErrorView)) {
                target.fragment.amountView.requestFocus();
            } else if (target.fragment.isVisible(target.fragment.ibanErrorView)) {
                target.fragment.ibanEdit.requestFocus();
                // Puts the cursor after the last character of the IBAN.
                target.fragment.ibanEdit.setSelection(target.fragment.ibanEdit.getText().length());
            } else if (target.fragment.isVisible(target.fragment.bicErrorView)) {
                target.fragment.bicEdit.requestFocus();
            } else {
                target.fragment.amountView.requestFocus();
            }
        }
    }
}
