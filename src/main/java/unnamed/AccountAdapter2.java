package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the voucher summary's account dropdown: the account's name and IBAN; the chosen
 * account's row is shown activated.
 */
public class AccountAdapter2 extends BaseAdapter {
    public final List<GiroAccount> accounts;
    public GiroAccount selectedAccount;

    public AccountAdapter2(List<GiroAccount> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public GiroAccount getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        GiroAccount account = accounts.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(account.name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(StringUtils3.formatIban(account.iban));
        row.setActivated(account.equals(selectedAccount));
        return row;
    }
}
