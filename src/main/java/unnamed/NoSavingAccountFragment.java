package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * Content of the dialog that the saving target list shows while no savings account exists.
 */
public class NoSavingAccountFragment extends BaseFragment {

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        TextView message = new TextView(inflater.getContext());
        int padding = Math.round(16 * inflater.getContext().getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setText(R.string.savingtarget_no_saving_account_message);
        return message;
    }

    /** The dialog's button delivers its result, as back does: the list's NO_ACCOUNT_REQUEST closes the list. */
    @Override
    public boolean canHandleOption(int optionId) {
        return true;
    }
}
