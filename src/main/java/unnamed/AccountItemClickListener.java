package unnamed;

import android.view.View;
import android.widget.AdapterView;

import de.welnezo.finanzassistent.model.bind.BankContactModel;

/**
 * A payee picked from the recipient suggestions of TransferFragment fills the transfer with it.
 */
public class AccountItemClickListener implements AdapterView.OnItemClickListener {
    public final TransferFragment fragment;

    public AccountItemClickListener(TransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankContactModel contact = (BankContactModel) parent.getItemAtPosition(position);
        fragment.viewModel.fillFromContact(contact);
    }
}
