package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The cash-machine map's dialog for a Play services failure that has no resolution of its own: Play services' dialog
 * for the error code (EXTRA_ERROR_CODE), whose action (such as installing Play services) reports back to the map
 * under EXTRA_REQUEST_CODE.
 */
public class ErrorDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return GoogleApiAvailability.getInstance().getErrorDialog(requireParentFragment(), args.getInt("EXTRA_ERROR_CODE"),
                args.getInt("EXTRA_REQUEST_CODE"));
    }
}
