/*
 * Handles a tap on a contact list row by taking the BankContactModel at that position and passing
 * it to the host fragment's view model, which fills the transfer from that contact.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import de.welnezo.finanzassistent.model.bind.BankContactModel;

public class BankContactClickListener implements AdapterView.OnItemClickListener {
    public final TransferFragment host;

    public BankContactClickListener(TransferFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final BankContactModel item = (BankContactModel) parent.getItemAtPosition(position);

        // A row whose adapter item is null is ignored.
        if (item != null) {
            host.viewModel.fillFromContact(item);
        }
    }
}
