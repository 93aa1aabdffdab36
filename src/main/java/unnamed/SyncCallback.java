/*
 * Declares four callbacks: cancel, retry, a text message and a selection.
 */
package unnamed;

public interface SyncCallback {
	void onCancel();
	void onRetry();
	void onMessage(String message);
	void onItemSelected(AmountParseException selectedItem, Integer selectedValue);
}
