/*
 * Shows and dismisses one progress dialog kept under a fixed fragment tag in the given fragment
 * manager; a tap outside does not cancel it.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public class DialogController {

	public final FragmentManager fragmentManager;
	public final String tag;

	public DialogController(FragmentManager fragmentManager, String tag) {
		this.fragmentManager = fragmentManager;
		this.tag = tag;
	}

	public void dismiss() {
		GeneralPurposeDialog dialog = GeneralPurposeDialog2.findDialog(fragmentManager, tag);
		if (dialog != null)
			dialog.dismiss();
	}

	public void show(int requestCode) {
		// Any dialog already under this tag is dismissed before the new one is shown. Back cancels
		// the dialog with cancel code 1.
		dismiss();
		GeneralPurposeDialog2.Builder builder = GeneralPurposeDialog2.newBuilder();
		builder.indeterminate = true;
		builder.semiTransparent = true;
		builder.cancelableOnTapDefault = false;
		builder.cancelableOnBackDefault = true;
		builder.requestCode = requestCode;
		builder.cancelCodeDefault = 1;
		GeneralPurposeDialog2 dialog = builder.build();
		dialog.show(fragmentManager, tag);
	}
}
