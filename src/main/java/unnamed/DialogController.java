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
		BaseDialog dialog = GeneralPurposeDialog2.findDialog(fragmentManager, tag);
		if (dialog != null)
			dialog.dismiss();
	}

	public void show(int requestCode) {
		// Dismissing first leaves at most one dialog under this tag.
		dismiss();
		// An indeterminate, dimmed dialog: a tap outside does not cancel it, back does, with
		// cancel code 1.
		GeneralPurposeDialog2 dialog = GeneralPurposeDialog2.newBuilder()
				.setIndeterminate()
				.setDimBackground()
				.setDefaultCancelCauseTap(false)
				.setDefaultCancelCauseBack()
				.setRequestCode(requestCode)
				.setDefaultCancelCode(1)
				.build();
		dialog.show(fragmentManager, tag);
	}
}
